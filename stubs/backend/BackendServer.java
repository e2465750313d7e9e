package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend and the outside place services it calls: a small HTTP server on
 * 127.0.0.1 that keeps everything in memory ({@link Store}) and answers the endpoints the app calls
 * in the JSON shapes its parsing code reads. The app reaches it through the system property
 * {@value #URL_PROPERTY} (read by api.ApiConfig); tests use {@link #shared()}.
 *
 * <p>Endpoint groups are the classes listed in {@link #APIS}, one per API interface of the app;
 * a new group is one more class and one more entry there.
 */
public final class BackendServer {

    /** The system property holding the stand-in's root URL, e.g. "http://127.0.0.1:8080". */
    public static final String URL_PROPERTY = "fenvifen.api.url";

    /** Every endpoint group, registered in this order. */
    static final Router.Api[] APIS = {
            new CoreApi(), new RegisterApi(), new UserApi(), new ProfileApi(), new SettingsApi(),
            new GlobalApi(), new BadgesApi(), new BangsaApi(), new ReportApi(), new LocationApi(),
            new PlacesApi(), new TopicApi(),
            new PostApi(), new TimelineApi(), new StreamApi(), new SearchApi(), new BrowseApi(), new UserPostsApi(),
            new GroupApi(), new CommunityApi(), new SenggolanApi(), new PanggungApi(), new SupportApi(),
    };

    private static BackendServer shared;

    final Router router = new Router();
    volatile Store store = new Store();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        for (Router.Api api : APIS) {
            api.register(router);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /**
     * The one server of this class loader, started on a free port at the first call, with
     * {@value #URL_PROPERTY} pointing at it. Call it before the app first reads its base URL.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(URL_PROPERTY, shared.url());
        }
        return shared;
    }

    /** The root URL, "http://127.0.0.1:PORT". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The data the server holds now. */
    public Store store() {
        return store;
    }

    /** Forgets everything stored. */
    public void reset() {
        store = new Store();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            reply = Reply.json(500, Json.status(500, String.valueOf(e)));
        }
        byte[] bytes;
        if (reply.body instanceof byte[]) {
            bytes = (byte[]) reply.body;
        } else if (reply.body instanceof String) {
            bytes = ((String) reply.body).getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = Json.write(reply.body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        String raw = exchange.getRequestURI().getRawPath();
        if (raw.startsWith("/v6/")) {
            raw = raw.substring(3);
        }
        List<String> parts = new ArrayList<>();
        for (String s : raw.split("/")) {
            if (!s.isEmpty()) {
                parts.add(Request.decode(s.replace("+", "%2B")));
            }
        }
        Request request = new Request(exchange, raw, this);
        Router.Route route = router.find(exchange.getRequestMethod(), parts.toArray(new String[0]), request);
        if (route == null) {
            return Reply.json(404, Json.status(404, "No such endpoint: " + raw));
        }
        Object result;
        synchronized (request.store) {
            if (!Router.signatureValid(route, request)) {
                return Reply.json(403, Json.status(403, "Timestamp or seal is not valid"));
            }
            result = route.handler.handle(request);
        }
        return result instanceof Reply ? (Reply) result : Reply.json(200, result);
    }

    /** Runs the stand-in alone: {@code java -cp target/classes backend.BackendServer [port]}. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url()
                + " (run the app with -D" + URL_PROPERTY + "=" + server.url() + ")");
    }
}
