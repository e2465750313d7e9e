package com.fenvifen.fenvifen;

import android.content.DialogInterface;

/**
 * Dialog button that reloads the post and then closes the dialog.
 */
final class DisplayImageActivity$5 implements DialogInterface.OnClickListener {
    private DisplayImageActivity activity;

    DisplayImageActivity$5(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.reloadPost();
        dialog.dismiss();
    }
}
