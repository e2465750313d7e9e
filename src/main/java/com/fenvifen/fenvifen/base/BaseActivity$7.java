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
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key, so other keys have no
        // effect on this dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.removeDialog(25);
        }
        return true;
    }
}
