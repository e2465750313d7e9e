/*
 * Save button of the unsaved-changes dialog. It closes the dialog and runs saveResult, which
 * finishes only when the ranges are valid.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

final class WaktuActivity$3 implements android.content.DialogInterface.OnClickListener {
    private final WaktuActivity activity;

    WaktuActivity$3(WaktuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.saveResult();
    }
}
