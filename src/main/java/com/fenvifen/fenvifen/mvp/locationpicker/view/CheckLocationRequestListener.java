/*
 * Receives the signature and timestamp from RequestSigner, then posts the coordinates to the
 * check-location call, with CheckLocationCallback handling the reply. If signing fails, it stops
 * the loading indicator and shows the empty result.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

final class CheckLocationRequestListener implements RequestCallback {
    private String longitude;
    private String latitude;
    /**
     * Package-visible so CheckLocationCallback can update the fragment.
     */
    final PlaceListFragment fragment;

    CheckLocationRequestListener(PlaceListFragment fragment, String longitude,
                                 String latitude) {
        this.fragment = fragment;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public final void onRequestPrepared(String signature, String timestamp) {
        PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
        postAPI.checkLocation(signature, timestamp, longitude, latitude, new CheckLocationCallback(this));
    }

    @Override
    public final void onRequestFailed(Throwable error, String message) {
        fragment.setLoading(false);
        fragment.showEmptyResult();
    }
}
