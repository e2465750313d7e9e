/*
 * Dialog button handler that calls setSubmitting(false) and then dismisses the dialog.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$49 implements DialogInterface.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$49(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i is not read, so every button wired to this listener behaves the same.
        this.activity.setSubmitting(false);
        dialogInterface.dismiss();
    }
}
