/*
 * Click listener that starts GroupProfileActivity for the post's group, sending the group name
 * from groupJson and room_id from the post view.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.content.Intent;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

/**
 * Opens the profile of the post's group at its room (room_id as a String extra).
 */
final class PostDetailViewLite$33 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$33(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(postDetailView.getContext(), GroupProfileActivity.class);
        intent.putExtra("groupName", postDetailView.groupJson.optString("group_name"));
        // String.valueOf makes this a String extra, so reading it with getIntExtra would not find
        // it.
        intent.putExtra("room_id", String.valueOf(postDetailView.room_id));
        postDetailView.getContext().startActivity(intent);
    }
}
