// Stand-in for Google Play services (not usable here): services need an update.
package com.google.android.gms.common;

/** Thrown when Play services could be repaired by the user. */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
