/*
 * Connection callbacks for the activity's Google API client: once connected, the activity fetches
 * the current location, which needs a connected client; a suspension only shows a short message.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.os.Bundle;

import com.fenvifen.fenvifen.R;

final class LocationPickerActivity$3 implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks {
    private final LocationPickerActivity activity;

    LocationPickerActivity$3(LocationPickerActivity activity) {
        this.activity = activity;
    }

    @Override public final void onConnected(Bundle bundle) {
        activity.fetchCurrentLocation();
    }

    @Override public final void onConnectionSuspended(int cause) {
        activity.showMessage(activity.getString(R.string.alert_google_api_client_suspended));
    }
}
