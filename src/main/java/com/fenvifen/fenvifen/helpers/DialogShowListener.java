/*
 * Styles the wrapped AlertDialog's buttons through AppUtils when it is shown, using the dialog
 * given to the constructor rather than the onShow argument.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

final class DialogShowListener implements DialogInterface.OnShowListener {

    private final AlertDialog dialog;

    DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        AppUtils.styleDialogButtons(dialog);
    }
}
