// Stand-in for the Facebook SDK's FacebookRequestError (not usable here).
package com.facebook;

/** Why a Graph request failed. */
public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
