package com.fenvifen.fenvifen;

import android.content.DialogInterface;

final class DisplayImageActivity$21 implements DialogInterface.OnClickListener {

    private DisplayImageActivity activity;
    DisplayImageActivity$21(DisplayImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Reshares the shown status by its id. optInt gives 0 when the JSON has no id.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int id = activity.statusJson.optInt("id");
        DisplayImageActivity.reshare(this.activity, id);
        dialogInterface.cancel();
        
    }
}
