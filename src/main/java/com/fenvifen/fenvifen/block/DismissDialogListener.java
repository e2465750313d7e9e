/*
 * Closes the unmute confirmation dialog without any request; the activity argument is accepted but
 * not kept.
 */
package com.fenvifen.fenvifen.block;

import android.content.DialogInterface;

//closes the dialog without unmuting:
class DismissDialogListener implements DialogInterface.OnClickListener{
    DismissDialogListener(BlockMuteActivity activity){

    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
