/*
 * Dialog button handler that opens the editor to reshare the current status. It sends the status
 * id, the static username and the status JSON text as extras, then cancels the dialog.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

final class DisplayImageActivity$22 implements DialogInterface.OnClickListener {

    private DisplayImageActivity activity;
    DisplayImageActivity$22(DisplayImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A missing id in statusJson reads as 0 and is passed on as the share id.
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
        // Uses request code 1, so the reply from the editor is delivered back to this activity.
        this.activity.startActivityForResult(repInn, 1);
        
        dialogInterface.cancel();
        
    }
}
