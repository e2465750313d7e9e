/*
 * Negative button of FooterPollingView's delete confirmation; it only dismisses the dialog and
 * does not keep the owner.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    DialogCancelListener(FooterPollingView owner) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
