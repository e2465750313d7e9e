/*
 * Receives the periodic fixes requested when no last location was available; each fix updates the
 * selected place's coordinates, then pushes that place to the pages, the store and the map.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.google.android.gms.location.LocationResult;

final class LocationPickerActivity$4 extends com.google.android.gms.location.LocationCallback {
    private LocationPickerActivity activity;

    LocationPickerActivity$4(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override public final void onLocationResult(LocationResult locationResult) {
        activity.updateCurrentLocation(locationResult.getLastLocation());
        activity.showLocation(activity.selectedLocation);
    }
}
