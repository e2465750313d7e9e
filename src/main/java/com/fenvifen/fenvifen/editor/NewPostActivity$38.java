/*
 * Dialog listener that acts only on index 0, opening DraftListActivity flagged as called from the
 * new-post screen; any other index does nothing.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.DraftListActivity;

final class NewPostActivity$38 implements DialogInterface.OnClickListener {
    private NewPostActivity activity;

    NewPostActivity$38(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            Intent intent = new Intent();
            intent.putExtra("isFromNewPost", true);
            intent.setClass(this.activity.getApplicationContext(), DraftListActivity.class);
            // Uses the same request code 102 as the draft button in NewPostActivity$4, so both
            // results arrive under one code.
            this.activity.startActivityForResult(intent, 102);
        }
    }
}
