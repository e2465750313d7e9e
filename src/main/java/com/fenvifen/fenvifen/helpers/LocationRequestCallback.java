/*
 * Second step of the IP location lookup: once RequestSigner supplies a timestamp and hash, it
 * calls the location API with the user key and passes the reply to a LocationResponseCallback,
 * which fills in the shared Location.
 */
package com.fenvifen.fenvifen.helpers;

import android.location.Location;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.LocationAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class LocationRequestCallback implements RequestCallback {

    final LocationService outer;

    final Location location;

    LocationRequestCallback(LocationService locationService, Location ipLocation) {

        this.outer = locationService;
        this.location = ipLocation;
    }

    @Override
    public void onRequestPrepared(String ts, String hash) {

        ApiClient client = new ApiClient();
        client.restAdapter.create(LocationAPI.class).getApiLocation(ts, hash, UserProfile.user_key, new LocationResponseCallback(this));
    }

    /**
     * Nothing happens on failure, so the Location stays unfilled and the listener is not called.
     */
    @Override
    public void onRequestFailed(Throwable error, String response) {
    }
}
