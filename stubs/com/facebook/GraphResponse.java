// Stand-in for the Facebook SDK's GraphResponse (not usable here).
package com.facebook;

/** The answer of a Graph request: an error, or none. */
public final class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
