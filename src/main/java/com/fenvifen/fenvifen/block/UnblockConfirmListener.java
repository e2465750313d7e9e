/*
 * Starts the signed unblock request for the chosen group when the dialog's Yes button is pressed,
 * then dismisses the dialog. presetId names the group to the server and position marks its row for
 * removal.
 */
package com.fenvifen.fenvifen.block;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;

final class UnblockConfirmListener implements DialogInterface.OnClickListener {

    private BlockGroupActivity activity;
    private int presetId, position;
    private String name;

    UnblockConfirmListener(BlockGroupActivity activity, int presetId, String name, int position) {
        this.activity = activity;
        this.presetId = presetId;
        this.name = name;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new RequestSigner("group").prepareRequest(new UnblockRequest(activity, presetId, position));
        dialog.dismiss();
    }
}
