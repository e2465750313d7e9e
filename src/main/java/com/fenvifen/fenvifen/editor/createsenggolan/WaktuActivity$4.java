/*
 * Close button of the unsaved-changes dialog. It closes the dialog and finishes the activity
 * without setting a result.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class WaktuActivity$4 implements android.content.DialogInterface.OnClickListener {
    private final WaktuActivity activity;

    WaktuActivity$4(WaktuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
