/*
 * Keeps a reference to the activity so a dialog button tap can start the join flow.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

/**
 * Confirm button that calls joinGroup before closing the dialog.
 */
final class GroupProfileActivity$2 implements DialogInterface.OnClickListener
{
    private GroupProfileActivity activity;
    
    GroupProfileActivity$2(GroupProfileActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        // joinGroup is called before dismiss, so its work has already started by the time the
        // dialog closes.
        this.activity.joinGroup();
        dialog.dismiss();
    }
}
