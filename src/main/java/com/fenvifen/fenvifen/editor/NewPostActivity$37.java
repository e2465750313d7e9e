/*
 * Maps a tapped entry of a dialog to a NewPostActivity action by comparing the entry's text,
 * ignoring case, with localized string resources. The dialog is dismissed after every choice,
 * including text that matches none of them.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$37 implements DialogInterface.OnClickListener {
    private NewPostActivity activity;
    private String[] items;

    NewPostActivity$37(NewPostActivity newPostActivity, String[] strArr) {
        this.activity = newPostActivity;
        this.items = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i comes from the dialog and indexes the same array the dialog was built with, so items
        // must be in the order shown.
        String str = this.items[i];
        if (str.equalsIgnoreCase(this.activity.getString(R.string.from_gallery))) {
            // Only the gallery choice hides the keyboard first.
            this.activity.hideKeyboard();
            this.activity.openGalleryPicker();
        } else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_photo))) {
            this.activity.openCamera();
        } else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_audio))) {
            this.activity.openRecorder();
        } else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_document))) {
            this.activity.openDocumentPicker();
        } else if (str.equalsIgnoreCase(this.activity.getString(R.string.remove_all_images))) {
            this.activity.removeAllAttachments();
        } else if (str.equalsIgnoreCase(this.activity.getString(R.string.take_new_audio))) {
            // The current audio is removed before the recorder is opened again.
            this.activity.removeAudio();
            this.activity.openRecorder();
        } else if (!str.equalsIgnoreCase(this.activity.getString(R.string.remove_audio))) {
        } else {
            this.activity.removeAudio();
        }
        dialogInterface.dismiss();
    }
}
