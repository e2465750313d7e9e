package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend: the route table. Each endpoint group ({@link Api}) adds its routes here with
 * the path pattern of the app's interface ("{name}" matches one segment). A route whose pattern
 * holds {seal} is checked by its {timestamp}/{seal} segments, any other by its Timestamp and
 * Shield headers, unless it is {@link Route#open()}.
 */
public final class Router {

    /** The salt api.RequestSigner puts between the server time and the identifier. */
    static final String SALT = "SALT_PLACEHOLDER";
    /** RequestSigner reuses a server time for 45 minutes; older or later stamps are refused. */
    static final long PAST_SECONDS = 3600;
    static final long FUTURE_SECONDS = 300;

    /** An endpoint group: registers its routes. */
    public interface Api {
        void register(Router router);
    }

    /** Answers one request: a Map or List is sent as JSON with HTTP 200, a {@link Reply} as is. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** One endpoint. */
    public static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        String identifier;
        boolean signed = true;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.substring(1).split("/");
            this.handler = handler;
            this.identifier = segments[0];
        }

        /** Takes no timestamp and seal. */
        public Route open() {
            signed = false;
            return this;
        }

        /** Checks the seal against this identifier instead of the first path segment. */
        public Route signedAs(String name) {
            identifier = name;
            return this;
        }

        boolean bySegments() {
            for (String s : segments) {
                if (s.equals("{seal}")) {
                    return true;
                }
            }
            return false;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Route get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Route post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    private Route add(String method, String pattern, Handler handler) {
        Route route = new Route(method, pattern, handler);
        routes.add(route);
        return route;
    }

    /**
     * The route for a method and decoded path segments, filling the request's path values; a
     * literal segment wins over a {name} one at the first place where two matching routes differ.
     */
    Route find(String method, String[] parts, Request request) {
        Route best = null;
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != parts.length
                    || !matches(route, parts)) {
                continue;
            }
            if (best == null || moreLiteral(route, best)) {
                best = route;
            }
        }
        if (best != null) {
            for (int i = 0; i < parts.length; i++) {
                String s = best.segments[i];
                if (s.startsWith("{")) {
                    request.pathParams.put(s.substring(1, s.length() - 1), parts[i]);
                }
            }
        }
        return best;
    }

    private static boolean matches(Route route, String[] parts) {
        for (int i = 0; i < parts.length; i++) {
            String s = route.segments[i];
            if (!s.startsWith("{") && !s.equals(parts[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean moreLiteral(Route a, Route b) {
        for (int i = 0; i < a.segments.length; i++) {
            boolean la = !a.segments[i].startsWith("{");
            boolean lb = !b.segments[i].startsWith("{");
            if (la != lb) {
                return la;
            }
        }
        return false;
    }

    /** Whether the request carries a valid timestamp and seal for the route. */
    static boolean signatureValid(Route route, Request request) {
        if (!route.signed) {
            return true;
        }
        String timestamp = route.bySegments() ? request.param("timestamp") : request.header("Timestamp");
        String seal = route.bySegments() ? request.param("seal") : request.header("Shield");
        if (timestamp == null || seal == null) {
            return false;
        }
        long time;
        try {
            time = Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        long now = Store.now();
        if (time < now - PAST_SECONDS || time > now + FUTURE_SECONDS) {
            return false;
        }
        return md5(timestamp + SALT + route.identifier).equalsIgnoreCase(seal);
    }

    /** Lower-case hex md5 of the UTF-8 text, as the app's AppUtils.md5 makes it. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
