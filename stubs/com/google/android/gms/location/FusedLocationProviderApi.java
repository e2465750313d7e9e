// Stand-in for Google Play services' fused location API (not usable here).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/** The client-based location calls; both read the position of {@link LocationServices}. */
public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /**
     * Client and request are ignored, unlike Play services, which honours the request.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationServices.addListener(listener, null);
    }

    public Location getLastLocation(GoogleApiClient client) {
        return LocationServices.lastLocation();
    }
}
