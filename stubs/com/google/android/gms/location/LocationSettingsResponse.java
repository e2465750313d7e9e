// Stand-in for Google Play services' location settings answer (not usable here).
package com.google.android.gms.location;

/** The answer of a settings check. */
public final class LocationSettingsResponse {
    private final LocationSettingsStates states;

    LocationSettingsResponse(LocationSettingsStates states) {
        this.states = states;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
