package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend: one request as the handlers read it. Values come from the path ({name}
 * segments of the route), the form or multipart body, then the query string, in that order.
 */
public final class Request {

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String type;
        public final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path without the leading "/v6" the app's base URL adds. */
    public final String path;
    public final Store store;
    public final BackendServer server;
    final HttpExchange exchange;
    final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> fields = new HashMap<>();
    public final Map<String, Upload> files = new HashMap<>();

    Request(HttpExchange exchange, String path, BackendServer server) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.server = server;
        this.store = server.store;
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** The value of a path segment, body field or query parameter, or null. */
    public String param(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        return fields.containsKey(name) ? fields.get(name) : query.get(name);
    }

    /** Like {@link #param} but "" for a missing value. */
    public String str(String name) {
        String value = param(name);
        return value == null ? "" : value;
    }

    /** The parameter as an int, or fallback when missing or not a number. */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The page number asked for (1 when absent or below 1). */
    public int page() {
        return Math.max(1, intParam("page", 1));
    }

    /**
     * Keeps the uploaded file of a multipart field and returns the URL the server serves it at,
     * or null when the request holds no such file.
     */
    public String saveUpload(String field) {
        Upload upload = files.get(field);
        if (upload == null) {
            return null;
        }
        String name = store.nextId("media") + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        store.media.put(name, upload);
        return server.url() + "/media/" + name;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The user key the request carries: {userkey} / {user_key} in the path, or User-Key header. */
    public String userKey() {
        String key = param("userkey");
        if (key == null) {
            key = param("user_key");
        }
        return key != null ? key : header("User-Key");
    }

    /** The signed-in user, or null for a missing, "0" or unknown user key. */
    public User viewer() {
        return store.session(userKey());
    }

    /** The signed-in user; without one the request ends with status 401. */
    public User me() {
        User user = viewer();
        if (user == null) {
            throw Reply.status(401, "Please sign in again");
        }
        return user;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String dash = "--" + boundary;
        int at = text.indexOf(dash);
        while (at >= 0) {
            int start = at + dash.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + dash, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            byte[] data = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                files.put(name, new Upload(fileName, type, data));
            } else if (name != null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }
}
