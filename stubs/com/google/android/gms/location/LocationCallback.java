// Stand-in for Google Play services' location callback (not usable here).
package com.google.android.gms.location;

/** Told each new batch of positions. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
