package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$17 implements DialogInterface.OnClickListener {

    private DisplayImageActivity activity;

    DisplayImageActivity$17(DisplayImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Pins the shown status, then cancels the dialog after the sticky request has started.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        int id = activity.statusJson.optInt("id");
        DisplayImageActivity.setSticky(this.activity, id);
        dialogInterface.cancel();
    }
}
