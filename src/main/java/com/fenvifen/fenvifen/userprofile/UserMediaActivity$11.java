/*
 * Click handler for an audio row that opens the post detail screen for the post at the row's
 * position. The post comes from postJsons, whose entries line up with audioItems because
 * parseResponse appends both in the same loop.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.helpers.PostJsonMapper;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

final class UserMediaActivity$11 implements View.OnClickListener {

    private UserMediaActivity activity;
    private int position;

    UserMediaActivity$11(UserMediaActivity activity, int index) {
        this.activity = activity;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PostDetailActivityLite.class);

        intent.putExtra("JSON", new PostJsonMapper().parsePost(
                activity.postJsons.get(position).toString(), true
        ).toString());

        // In group mode the post's "group" object supplies the group and room names sent along
        // with the post.
        if (activity.isGroup == 1) {
            intent.putExtra(
                    "groupName",
                    activity.postJsons.get(position).optJSONObject("group").optString("name")
            );
            intent.putExtra(
                    "roomName",
                    activity.postJsons.get(position).optJSONObject("group").optString("room_name")
            );
        }

        activity.startActivity(intent);
    }
}
