/*
 * Cancel action for the multi-poll snackbar: a tap only sets the owner's undo flag, which is read
 * later on dismissal.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

final class SenggolanInfoView$3 implements View.OnClickListener {
    private SenggolanInfoView owner;

    SenggolanInfoView$3(SenggolanInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.undoRequested = true;
    }
}
