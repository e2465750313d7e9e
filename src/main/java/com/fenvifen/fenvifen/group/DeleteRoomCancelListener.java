/*
 * Negative-button handler for the delete-room dialog; it only dismisses the dialog and does not
 * keep the view passed in.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class DeleteRoomCancelListener implements DialogInterface.OnClickListener
{
    DeleteRoomCancelListener(final GroupRoomView view) {
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
