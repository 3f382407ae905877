// Stand-in server: one request as a handler sees it (host, method, path, path variables, query and
// url-encoded form parameters, body).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one HttpExchange: the constructor reads the whole body at once and merges query and
 * url-encoded form parameters into one map, where a form value replaces a query value of the same
 * name.
 */
public final class Request {
    public final String host, method, path;
    public final byte[] body;
    final Map<String, String> vars = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        body = exchange.getRequestBody().readAllBytes();
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            parse(text());
    }

    /** A "{name}" segment of the route's pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void parse(String pairs) {
        if (pairs == null || pairs.isEmpty())
            return;
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                params.put(decode(pair), "");
            else
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
