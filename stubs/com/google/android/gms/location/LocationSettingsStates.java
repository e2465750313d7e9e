// Stand-in for Google Play services' location settings states (not usable here).
package com.google.android.gms.location;

/** Whether GPS is usable. */
public final class LocationSettingsStates {
    private final boolean gpsUsable;

    LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}
