/*
 * Dialog button handler that stops any running countDownTimer, saves through
 * saveDraftAndFinish(true), dismisses the dialog and finishes the activity, in that order.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$57 implements DialogInterface.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$57(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The timer field can be null, so it is checked before cancel.
        if (this.activity.countDownTimer != null) {
            this.activity.countDownTimer.cancel();
        }
        this.activity.saveDraftAndFinish(true);
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
