/*
 * Button handler that removes managed dialog 25 from the owner with removeDialog, so it is rebuilt
 * the next time it is shown, and then dismisses it.
 */
package com.fenvifen.fenvifen.base;

import android.content.DialogInterface;

final class BaseActivity$6
implements DialogInterface.OnClickListener {
    private BaseActivity owner;

    BaseActivity$6(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.removeDialog(25);
        dialog.dismiss();
    }
}
