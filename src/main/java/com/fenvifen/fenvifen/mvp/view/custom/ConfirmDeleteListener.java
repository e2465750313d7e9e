/*
 * Confirm-button handler for the footer's delete dialog: it closes the dialog, then calls
 * clearMembers on the footer's activity.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener{

    private SenggolanFooter owner;

    ConfirmDeleteListener(SenggolanFooter owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.clearMembers();
    }
}
