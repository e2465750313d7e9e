/*
 * Dialog button handler whose click does nothing; the owner passed in is not stored.
 */
package com.fenvifen.fenvifen.base;

import android.content.DialogInterface;

final class BaseActivity$5
implements DialogInterface.OnClickListener {
    BaseActivity$5(BaseActivity owner) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
