/*
 * Confirm button of the leave dialog, created with the profile, group id and join button. For a
 * member it sends a leave request answered by $15$1; for a pending user it shows JOIN at once and
 * sends a cancel-join request answered by $15$2. If neither flag is set, nothing is sent; the
 * dialog is dismissed in every case.
 */
package com.fenvifen.fenvifen.group;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.mvp.model.entities.PojoDetailProfileKomunitas;
import com.fenvifen.fenvifen.mvp.network.KomunitasRequest;
import com.fenvifen.fenvifen.objects.SbButton;

final class GroupProfileActivity$15 implements DialogInterface.OnClickListener {
    final GroupProfileActivity activity;
    /**
     * Membership flags are read from this profile object, not from the static profileData.
     */
    final PojoDetailProfileKomunitas profile;
    private String groupId;
    /**
     * Held so the reply handlers can set the button state.
     */
    final SbButton joinButton;

    GroupProfileActivity$15(GroupProfileActivity activity, PojoDetailProfileKomunitas profile, String groupId, SbButton joinButton)
    {
        this.activity = activity;
        this.profile = profile;
        this.groupId = groupId;
        this.joinButton = joinButton;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if (profile.action.isMember == true)
        {
            KomunitasRequest request = new KomunitasRequest(GroupProfileActivity.class.getSimpleName());
            request.leaveGroup(groupId);
            request.send("group");
            request.setCallback(new GroupProfileActivity$15$1(this));
        }
        else if (profile.action.isPending == true)
        {
            joinButton.setButtonType(SbButton.SBButtonType.JOIN);
            // Unlike the leave request, this request is built without the activity's class name.
            KomunitasRequest request = new KomunitasRequest();
            request.cancelJoinGroup(groupId);
            request.send("group");
            request.setCallback(new GroupProfileActivity$15$2(this));
        }
        dialog.dismiss();
    }
}
