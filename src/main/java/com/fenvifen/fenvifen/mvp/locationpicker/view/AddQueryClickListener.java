/*
 * Forwards a click on the add-query button to the fragment, which asks the host to open the
 * add-location screen prefilled with the last query.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class AddQueryClickListener implements View.OnClickListener {
    private final PlaceListFragment fragment;

    AddQueryClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onAddQueryClick();
    }
}
