package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$18 implements DialogInterface.OnClickListener {
    private DisplayImageActivity activity;
    DisplayImageActivity$18(DisplayImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Undoes the reshare like the other cancel handler, but does not cancel the dialog itself.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int id = activity.statusJson.optInt("id");
        DisplayImageActivity.undoReshare(this.activity, id);
    }
}
