/*
 * Forwards keyboard actions from the search box to the activity; the search action sends the typed
 * text to the first page.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorListener implements TextView.OnEditorActionListener {

    private final LocationPickerActivity activity;

    SearchEditorListener(LocationPickerActivity activity) { this.activity = activity; }

    @Override public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(actionId);
    }
}
