package com.fenvifen.fenvifen;

import android.content.DialogInterface;

/**
 * Yes of the delete confirmation: deletes the post and then closes the dialog.
 */
final class DisplayImageActivity$5 implements DialogInterface.OnClickListener {
    private DisplayImageActivity activity;

    DisplayImageActivity$5(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deletePost();
        dialog.dismiss();
    }
}
