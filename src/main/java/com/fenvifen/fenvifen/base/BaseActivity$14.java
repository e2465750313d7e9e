/*
 * Dismiss listener that clears owner.dialogShowing on every dismissal of the dialog, including one
 * caused by a cancel.
 */
package com.fenvifen.fenvifen.base;

import android.content.DialogInterface;

final class BaseActivity$14
implements DialogInterface.OnDismissListener {
    private BaseActivity owner;

    BaseActivity$14(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.dialogShowing = false;
    }
}
