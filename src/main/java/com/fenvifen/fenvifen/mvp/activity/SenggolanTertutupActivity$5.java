/*
 * Close button of the leave-confirmation dialog: it dismisses the dialog and finishes without
 * calling setResult, so the typed password is not passed back.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.DialogInterface;

final class SenggolanTertutupActivity$5 implements DialogInterface.OnClickListener {
    private SenggolanTertutupActivity activity;

    SenggolanTertutupActivity$5(SenggolanTertutupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.activity.finish();
    }
}
