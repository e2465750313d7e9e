package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

/**
 * Opens the profile of the group the reshared post came from.
 */
class ResharedGroupClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    ResharedGroupClickListener(PostDetailView detailView) {
        super();
        postDetailView = detailView;
    }

    public void onClick(View view) {
        Intent intent = new Intent(postDetailView.getContext(), GroupProfileActivity.class);
        intent.putExtra("groupName", postDetailView.reshared_from.optJSONObject("group").optString("group_name"));
        // room_id is sent as a string, so a missing id becomes "0".
        intent.putExtra("room_id", String.valueOf(postDetailView.reshared_from.optJSONObject("group").optInt("room_id")));
        postDetailView.getContext().startActivity(intent);
    }
}
