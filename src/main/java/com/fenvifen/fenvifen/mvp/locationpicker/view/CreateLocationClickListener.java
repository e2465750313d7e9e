/*
 * Forwards a click on the create-new-location view to the fragment, which opens the add-location
 * screen with an empty query.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class CreateLocationClickListener implements View.OnClickListener {
    private final PlaceListFragment fragment;

    CreateLocationClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onCreateLocationClick();
    }
}
