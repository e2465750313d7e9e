// Stand-in for Google Play services (not usable here): the outcome of a connection attempt.
package com.google.android.gms.common;

/** Connection outcome; {@link #SUCCESS} is the only code the stand-ins report. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final String errorMessage;

    public ConnectionResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
