/*
 * Dialog button handler that opens NewPostActivity in reshare mode for the shown status, with an
 * empty mention and stream list, and then cancels the dialog.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

final class DisplayImageActivity$20 implements DialogInterface.OnClickListener {
    private DisplayImageActivity activity;
    DisplayImageActivity$20(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The id falls back to 0 when statusJson lacks one, and it becomes the editor's share_id.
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
        // The result comes back under request code 1 once the editor finishes.
        this.activity.startActivityForResult(repInn, 1);
        dialogInterface.cancel();
    }
}
