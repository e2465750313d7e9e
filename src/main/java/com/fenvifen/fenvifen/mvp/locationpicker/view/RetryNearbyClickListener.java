/*
 * Forwards a click on the retry-nearby button to the fragment, which reloads the current tab's
 * places.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class RetryNearbyClickListener implements View.OnClickListener {
    private final PlaceListFragment fragment;

    RetryNearbyClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onRetryNearbyClick();
    }
}
