/*
 * Positive-button handler for the delete-room dialog: it starts the signed delete for the stored
 * row and id, then dismisses the dialog.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

final class DeleteRoomConfirmListener implements DialogInterface.OnClickListener
{
    private GroupRoomView view;
    /**
     * Receives the room id that showDeleteDialog passes in.
     */
    private int position;
    
    DeleteRoomConfirmListener(final GroupRoomView view, final int position) {
        this.view = view;
        this.position = position;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        GroupRoomView.deleteRoom(this.view, this.position);
        dialogInterface.dismiss();
    }
}
