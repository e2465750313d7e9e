/*
 * Forwards a click on the activate-GPS button to the fragment, which asks the host activity to
 * open the location settings.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class ActivateGpsClickListener implements View.OnClickListener {
    private final PlaceListFragment fragment;

    ActivateGpsClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onActivateGpsClick();
    }
}
