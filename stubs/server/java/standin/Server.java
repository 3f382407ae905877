// Stand-in server for the hosts the app names: http on 127.0.0.1:80 and https on 127.0.0.1:443
// (certificate for apps.idiom-sync.example in stubs/server/server.p12), one route table for both.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    /** Set once the server runs in this JVM; Robolectric loads this class again in each sandbox. */
    private static final String RUNNING = "standin.running";
    private static final char[] PASSWORD = "standin".toCharArray();

    private Server() {
    }

    /** Starts the server unless it already runs in this JVM; call it from each test's @Before. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(RUNNING) != null)
                return;
            try {
                startServers();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty(RUNNING, "true");
        }
    }

    private static void startServers() throws Exception {
        // Each part adds its endpoints here, one register() per file.
        PromoteRoutes.register();
        AudioRoutes.register();
        IdiomLibRoutes.register();
        LessonRoutes.register();
        TestRoutes.register();
        OldIdiomRoutes.register();

        HttpsServer https = (HttpsServer) bind(443);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] {bind(80), https}) {
            server.createContext("/", Server::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** Waits up to a minute for a port that another process holds. */
    private static HttpServer bind(int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        for (int i = 0; ; i++) {
            try {
                return port == 443 ? HttpsServer.create(address, 50) : HttpServer.create(address, 50);
            } catch (BindException e) {
                // "Permission denied": ports below 1024 need root or a lowered
                // net.ipv4.ip_unprivileged_port_start
                if (i == 120 || !String.valueOf(e.getMessage()).contains("in use"))
                    throw new IOException("cannot listen on 127.0.0.1:" + port, e);
                Thread.sleep(500);
            }
        }
    }

    /**
     * The default provider's TLS: in a Robolectric sandbox that is Conscrypt, and the JDK's own
     * SunJSSE fails to initialise once Conscrypt comes first among the providers.
     */
    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new java.io.File(Data.base(), "server.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Routes.Handler handler = Routes.find(request.host, request.method, request.path, request.vars);
            if (handler == null) {
                System.err.println("standin: no route for " + request.method + " " + request.host + request.path);
                reply = Reply.status(404);
            } else {
                reply = handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", e.toString());
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }
}
