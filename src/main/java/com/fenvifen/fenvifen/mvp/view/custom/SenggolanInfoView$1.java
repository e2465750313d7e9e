/*
 * Cancel action for the single-vote snackbar: a tap only sets the owner's undo flag, which is read
 * later on dismissal.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;

final class SenggolanInfoView$1 implements View.OnClickListener {
    private SenggolanInfoView owner;

    SenggolanInfoView$1(SenggolanInfoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.undoRequested = true;
    }
}
