package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$18 implements DialogInterface.OnClickListener {
    private DisplayImageActivity activity;
    DisplayImageActivity$18(DisplayImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Pins the shown status like the other pin handler, but does not cancel the dialog itself.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        int id = activity.statusJson.optInt("id");
        DisplayImageActivity.setSticky(this.activity, id);
    }
}
