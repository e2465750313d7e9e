/*
 * Dialog button listener that cancels the dialog and then finishes the given activity, if one was
 * supplied.
 */
package com.fenvifen.fenvifen.helpers;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    private Activity activity;

    CancelClickListener(LocationService locationService, Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Cancelling first closes the dialog before its activity goes away.
        dialog.cancel();
        if (activity != null) {
            activity.finish();
        }
    }
}
