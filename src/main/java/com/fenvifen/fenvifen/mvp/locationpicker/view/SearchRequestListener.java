/*
 * Receives the signature and timestamp from RequestSigner and sends the query to the search call,
 * with SearchPlacesCallback handling the reply. If signing fails, it shows the search-not-found
 * prompt for a non-empty query and stops the progress bar.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

final class SearchRequestListener implements RequestCallback {
    /**
     * Both fields are package-visible so SearchPlacesCallback can read them.
     */
    final PlaceListFragment fragment;
    final String query;

    SearchRequestListener(PlaceListFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void onRequestPrepared(String signature, String timestamp) {
        PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
        postAPI.searchLocation(signature, timestamp, query, new SearchPlacesCallback(this));
    }

    @Override
    public final void onRequestFailed(Throwable error, String message) {
        if (!query.isEmpty()) {
            fragment.placesView.setVisibility(View.GONE);
            fragment.addAsLocationText.setText(fragment.getString(
                    R.string.alert_add_it_as_my_location, query));
            fragment.searchNotFoundView.setVisibility(View.VISIBLE);
        }

        // Runs for any query, so the progress bar started by searchPlaces is hidden.
        fragment.setLoading(false);
    }
}
