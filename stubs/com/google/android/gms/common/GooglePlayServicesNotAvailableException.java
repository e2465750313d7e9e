// Stand-in for Google Play services (not usable here): services missing.
package com.google.android.gms.common;

/** Thrown when Play services are not installed. */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
