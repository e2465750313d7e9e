/*
 * Dismiss listener that calls setSubmitting(false) whenever the dialog closes, whether by a
 * button, by cancel or by code.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$52 implements DialogInterface.OnDismissListener {
    private NewPostActivity activity;

    NewPostActivity$52(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.setSubmitting(false);
    }
}
