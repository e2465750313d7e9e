/*
 * Handles the yes button of the discard dialog: it closes the dialog, hides the keyboard and
 * finishes the activity without setting a result.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.DialogInterface;

final class EditUsernameActivity$4 implements DialogInterface.OnClickListener {
    private EditUsernameActivity activity;

    EditUsernameActivity$4(EditUsernameActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.hideKeyboard();
        this.activity.finish();
    }
}
