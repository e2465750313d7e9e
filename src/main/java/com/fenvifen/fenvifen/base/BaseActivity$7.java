package com.fenvifen.fenvifen.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BaseActivity$7
implements DialogInterface.OnKeyListener {
    private BaseActivity owner;

    BaseActivity$7(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int n, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. Returning true consumes every key, so other keys have no
        // effect on this dialog.
        if (n == 4) {
            owner.removeDialog(25);
        }
        return true;
    }
}
