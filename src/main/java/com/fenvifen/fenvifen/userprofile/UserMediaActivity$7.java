package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

final class UserMediaActivity$7 implements View.OnClickListener {

    private UserMediaActivity activity;

    UserMediaActivity$7(UserMediaActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the full audio list. It sends the same extras as the image link, including the images
     * array under "json". Group extras are forwarded only in group mode; a missing roomList
     * goes on missing.
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), UserMediaVoiceActivity.class);
        intent.putExtra("json", activity.images.toString());
        intent.putExtra("user_name", String.valueOf(activity.userName));

        if (activity.isGroup == 1) {
            intent.putExtra("is_group", activity.isGroup);
            intent.putExtra("groupId", activity.groupId);
            intent.putExtra("is_follow", activity.isFollow);
            intent.putExtra("is_owner", activity.isOwner);
            intent.putExtra("is_admin", activity.isAdmin);
            intent.putExtra("roomList", activity.roomList != null ? activity.roomList.toString() : null);
            intent.putExtra("member_count", activity.memberCount);
            intent.putExtra("invitation_policy", activity.invitationPolicy);
            intent.putExtra("group_requests", activity.groupRequests);
            intent.putExtra("currentRoomName", activity.currentRoomName);
        }

        activity.startActivity(intent);
    }
}
