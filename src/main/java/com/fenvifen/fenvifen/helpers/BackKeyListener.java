/*
 * Dialog key listener that finishes the given activity when Back is pressed.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    private Activity activity;

    BackKeyListener(LocationService locationService, Activity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && activity != null) {
            activity.finish();
        }

        // Returning false leaves the event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
    }
}
