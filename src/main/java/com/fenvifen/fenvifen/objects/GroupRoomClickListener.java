/*
 * Opens GroupProfileActivity for the detail view's group and room. Unlike GroupNameClickListener,
 * it ignores statusClicked and reads the name from groupJson.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

class GroupRoomClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    GroupRoomClickListener(PostDetailView view) {
        detailView = view;
    }

    @Override
    public void onClick(View v) {
        Intent group = new Intent(detailView.getContext(), GroupProfileActivity.class);
        group.putExtra("groupName", detailView.groupJson.optString("group_name"));
        // room_id is sent as a String extra, so the receiver has to read it with getStringExtra.
        group.putExtra("room_id", String.valueOf(detailView.room_id));
        detailView.getContext().startActivity(group);
    }
}
