/*
 * Click handler for a file row built by populateFileList. It opens the post detail for the post
 * attached to that file, taken from the item's mediaJson. In group mode it adds the group and room
 * names read from that post's "group" object.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

final class UserMediaActivity$5 implements View.OnClickListener {

    private UserMediaActivity activity;
    private UserMediaInfo item;

    UserMediaActivity$5(UserMediaActivity activity, UserMediaInfo info) {
        this.activity = activity;
        item = info;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PostDetailActivityLite.class);
        intent.putExtra("JSON", new PostJsonMapper().parsePost(item.mediaJson.toString(), true).toString());

        if (activity.isGroup == 1) {
            String groupName = item.mediaJson.optJSONObject("group").optString("name");
            String roomName = item.mediaJson.optJSONObject("group").optString("room_name");

            intent.putExtra("groupName", groupName);
            intent.putExtra("roomName", roomName);
        }

        activity.startActivity(intent);
    }
}
