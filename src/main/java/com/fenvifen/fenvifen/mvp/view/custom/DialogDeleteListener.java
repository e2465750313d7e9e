package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class DialogDeleteListener implements DialogInterface.OnClickListener {
    private FooterPollingView owner;

    DialogDeleteListener(FooterPollingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before clearPolls, so it is closed even if that call throws.
        dialog.dismiss();
        owner.activity.clearPolls();
    }
}
