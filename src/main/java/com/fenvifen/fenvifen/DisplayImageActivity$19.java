/*
 * Dialog button handler that opens the post editor to reshare the shown status with a comment. It
 * passes the status id, the static username and the full status JSON, then closes the dialog.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

final class DisplayImageActivity$19 implements DialogInterface.OnClickListener {
    private DisplayImageActivity activity;
    DisplayImageActivity$19(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // optInt gives 0 when statusJson has no id, and that 0 is sent as share_id.
        int id = activity.statusJson.optInt("id");

        Intent repInn = new Intent();
        repInn.setClass(this.activity.getApplicationContext(), NewPostActivity.class);
        repInn.putExtra("active_button",  0);
        repInn.putExtra("user_mention", "");
        repInn.putExtra("streams", "");
        repInn.putExtra("share_id", id);
        repInn.putExtra("share_username", DisplayImageActivity.username);
        repInn.putExtra("isReshare", true);
        repInn.putExtra("itemJson",  this.activity.statusJson.toString());
        // Started for a result with request code 1, so the editor's outcome returns to this
        // activity's result handling.
        this.activity.startActivityForResult(repInn, 1);

        dialogInterface.cancel();
    }
}
