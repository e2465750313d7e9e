/*
 * Confirm button of the join dialog: it changes the join button at once, then sends a join request
 * for the profile's group id, and GroupProfileActivity$11$1 handles the reply.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.objects.SbButton;

final class GroupProfileActivity$11 implements DialogInterface.OnClickListener
{
    final GroupProfileActivity activity;

    GroupProfileActivity$11(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int id)
    {
        // A joinPolicy of 0 or 2 shows PENDING and any other value shows JOINED, both set before
        // the server has answered.
        if (GroupProfileActivity.profileData.result.policy.joinPolicy == 0 || GroupProfileActivity.profileData.result.policy.joinPolicy == 2) {
            activity.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
        } else {
            activity.joinButton.setButtonType(SbButton.SBButtonType.JOINED);
        }
        KomunitasRequest request = new KomunitasRequest(GroupProfileActivity.class.getSimpleName());
        // The numeric group id becomes a string by concatenation with an empty string, so 42 is
        // sent as "42".
        request.joinGroup(GroupProfileActivity.profileData.result.id + "");
        request.send("group");
        request.setCallback(new GroupProfileActivity$11$1(this));
        dialog.dismiss();
    }
}
