// Stand-in for Google Play services' location request (not usable here).
package com.google.android.gms.location;

/**
 * How often and how precisely positions are wanted. The stand-in hands over every position a run
 * sets, so the settings are taken and not kept.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
