/*
 * Forwards a click on the send-my-location view to the fragment, which asks the host for a
 * location update.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class SendLocationClickListener implements View.OnClickListener {
    private final PlaceListFragment fragment;

    SendLocationClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestCurrentLocation();
    }
}
