// Stand-in for Google Play services (not usable here): a failed API call with its status code.
package com.google.android.gms.common.api;

/** A failed call; the status code says why. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
