/*
 * Dialog button handler that calls setConfirmVisible(true) before dismissing, whichever button
 * index it is wired to.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$50 implements DialogInterface.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$50(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.setConfirmVisible(true);
        dialogInterface.dismiss();
    }
}
