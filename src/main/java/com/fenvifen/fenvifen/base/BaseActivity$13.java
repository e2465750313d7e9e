/*
 * Dialog button handler that cancels the dialog and also finishes the owning activity when built
 * with shouldFinish true, so one class serves both close-only and close-and-exit buttons.
 */
package com.fenvifen.fenvifen.base;

import android.content.DialogInterface;

final class BaseActivity$13
implements DialogInterface.OnClickListener {
    private BaseActivity owner;
    private boolean shouldFinish;

    BaseActivity$13(BaseActivity owner, boolean shouldFinish) {
        this.owner = owner;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (this.shouldFinish) {
            owner.finish();
        }
    }
}
