package backend;

/**
 * Stand-in backend: an answer with its own HTTP code or content type. A handler returns one, or
 * throws it to stop early (e.g. {@link Request#me()} without a valid user key).
 */
public final class Reply extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int code;
    final Object body;
    final String contentType;

    public Reply(int code, Object body, String contentType) {
        super(null, null, false, false);
        this.code = code;
        this.body = body;
        this.contentType = contentType;
    }

    /** A JSON body sent with the given HTTP code. */
    public static Reply json(int code, Object body) {
        return new Reply(code, body, "application/json; charset=utf-8");
    }

    /** The JSON body {"status": status, "message": message} sent with HTTP 200. */
    public static Reply status(int status, String message) {
        return json(200, Json.status(status, message));
    }
}
