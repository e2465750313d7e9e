package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class FooterStatusDeleteListener implements DialogInterface.OnClickListener {
    private FooterStatusView owner;

    FooterStatusDeleteListener(FooterStatusView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before clearStatus, so it is closed even if that call throws.
        dialog.dismiss();
        owner.activity.clearStatus();
    }
}
