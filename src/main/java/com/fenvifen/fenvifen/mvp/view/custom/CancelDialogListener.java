/*
 * Dismisses the dialog whose button was pressed; it serves as the cancel action of the footer's
 * delete confirmation.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
