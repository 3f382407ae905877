// Stand-in server: the route table. One table serves every host; a route is host + method + path
// pattern, where a "{name}" segment matches one path segment (Request.var("name")).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Routes {

    /** Answers one request. An exception becomes a 500 reply. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String host, method;
        final String[] segments;
        final Handler handler;

        Route(String host, String method, String pattern, Handler handler) {
            this.host = host;
            this.method = method;
            this.segments = pattern.split("/", -1);
            this.handler = handler;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();

    private Routes() {
    }

    /** method "GET", "POST", or null for any method. */
    public static synchronized void add(String host, String method, String pattern, Handler handler) {
        ROUTES.add(new Route(host, method, pattern, handler));
    }

    public static void get(String host, String pattern, Handler handler) {
        add(host, "GET", pattern, handler);
    }

    public static void post(String host, String pattern, Handler handler) {
        add(host, "POST", pattern, handler);
    }

    /** The first matching route's handler with its path variables filled in, else null. */
    static synchronized Handler find(String host, String method, String path, Map<String, String> vars) {
        String[] parts = path.split("/", -1);
        for (Route route : ROUTES) {
            if (!route.host.equalsIgnoreCase(host)
                    || (route.method != null && !route.method.equals(method))
                    || route.segments.length != parts.length)
                continue;
            Map<String, String> found = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String seg = route.segments[i];
                if (seg.startsWith("{") && seg.endsWith("}") && !parts[i].isEmpty())
                    found.put(seg.substring(1, seg.length() - 1), Request.decode(parts[i].replace("+", "%2B")));
                else
                    match = seg.equals(parts[i]);
            }
            if (match) {
                vars.putAll(found);
                return route.handler;
            }
        }
        return null;
    }
}
