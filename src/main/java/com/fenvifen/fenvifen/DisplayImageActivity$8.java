/*
 * Cancelling this dialog, for example with the back key, finishes DisplayImageActivity as well.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$8 implements DialogInterface.OnCancelListener {
    private DisplayImageActivity activity;

    DisplayImageActivity$8(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
