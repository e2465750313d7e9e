/*
 * Forwards clicks on the search box to the activity, which re-shows search results only when
 * search mode is already active.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private final LocationPickerActivity activity;

    SearchClickListener(LocationPickerActivity activity) { this.activity = activity; }

    @Override public final void onClick(View v) {
        activity.onSearchClicked();
    }
}
