package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$17 implements DialogInterface.OnClickListener {

    private DisplayImageActivity activity;

    DisplayImageActivity$17(DisplayImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Undoes the reshare of the shown status, then cancels the dialog once the request has started.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int id = activity.statusJson.optInt("id");
        DisplayImageActivity.undoReshare(this.activity, id);
        dialogInterface.cancel();
    }
}
