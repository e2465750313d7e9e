/*
 * Save button of the leave-confirmation dialog: it closes the dialog, then submitPassword returns
 * the password and hint to the caller and finishes.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.DialogInterface;

final class SenggolanTertutupActivity$4 implements DialogInterface.OnClickListener {
    private SenggolanTertutupActivity activity;

    SenggolanTertutupActivity$4(SenggolanTertutupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.activity.submitPassword();
    }
}
