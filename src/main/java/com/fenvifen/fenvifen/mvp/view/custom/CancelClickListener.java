/*
 * Negative-button handler for SenggolanConfirmDialog that simply dismisses the dialog it was
 * invoked on.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener(SenggolanConfirmDialog owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
