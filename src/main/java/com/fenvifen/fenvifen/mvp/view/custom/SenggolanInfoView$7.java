/*
 * Clears the owner's dialog field once the participant dialog is dismissed, so the field does not
 * keep a closed dialog.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class SenggolanInfoView$7 implements DialogInterface.OnDismissListener {
    private SenggolanInfoView owner;

    SenggolanInfoView$7(SenggolanInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.dialog = null;
    }
}
