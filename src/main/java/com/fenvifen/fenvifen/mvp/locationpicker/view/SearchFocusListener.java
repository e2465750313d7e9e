/*
 * Passes focus changes of the search box to the activity, which switches between the map and the
 * search results.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

    private final LocationPickerActivity activity;

    SearchFocusListener(LocationPickerActivity activity) {this.activity = activity;}

    @Override public final void onFocusChange(View v, boolean hasFocus) {
        activity.setSearchFocused(hasFocus);
    }
}
