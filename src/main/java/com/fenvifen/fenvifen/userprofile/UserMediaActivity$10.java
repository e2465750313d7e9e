/*
 * Handles a tap in the room chooser dialog built by showRoomChooser by opening the group timeline
 * for the chosen room and then dismissing the dialog. The tapped index which selects from
 * roomNames and roomIds, which showRoomChooser fills in parallel from roomList, so both arrays
 * must line up with the dialog items. The group name, flags and counts come from the activity's
 * shared fields.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.group.timeline.GroupTimelinePagerActivity;

final class UserMediaActivity$10 implements DialogInterface.OnClickListener {

    private UserMediaActivity activity;

    UserMediaActivity$10(UserMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent userMediaIntent = new Intent();
        userMediaIntent.setClass(
                activity,
                GroupTimelinePagerActivity.class
        );
        userMediaIntent.putExtra("groupName", activity.displayName);
        userMediaIntent.putExtra("groupId", activity.groupId);
        userMediaIntent.putExtra("currentRoomName", activity.roomNames[which]);
        userMediaIntent.putExtra("currentRoomId", activity.roomIds[which]);
        userMediaIntent.putExtra("roomList", activity.roomList.toString());
        userMediaIntent.putExtra("is_follow", activity.isFollow);
        // The owner, admin, member count and request flags travel as strings here, for example
        // isOwner 1 becomes "1", while is_follow and invitation_policy stay ints.
        userMediaIntent.putExtra("is_owner", String.valueOf(activity.isOwner));
        userMediaIntent.putExtra("is_admin", String.valueOf(activity.isAdmin));
        userMediaIntent.putExtra("member_count", String.valueOf(activity.memberCount));
        userMediaIntent.putExtra("invitation_policy", activity.invitationPolicy);
        userMediaIntent.putExtra("group_requests", String.valueOf(activity.groupRequests));
        activity.startActivity(userMediaIntent);
        dialog.dismiss();
    }
}
