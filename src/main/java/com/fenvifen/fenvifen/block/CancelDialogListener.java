/*
 * Dismisses the unblock confirmation dialog when its No button is pressed, without sending any
 * request.
 */
package com.fenvifen.fenvifen.block;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    CancelDialogListener(BlockGroupActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
