/*
 * Opens the profile of the group that a reshared post came from, passing the group's name and room
 * id.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

class PostDetailViewLite$57 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$57(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final View v) {
        final Intent profileIntent = new Intent(this.postDetailView.getContext(), GroupProfileActivity.class);
        // reshared_from must hold a group object, because both lookups call methods on it without
        // a null check.
        profileIntent.putExtra("groupName", this.postDetailView.reshared_from.optJSONObject("group").optString("group_name"));
        // The room id is sent as text, and a missing room_id becomes "0".
        profileIntent.putExtra("room_id", String.valueOf(this.postDetailView.reshared_from.optJSONObject("group").optInt("room_id")));
        this.postDetailView.context.startActivity(profileIntent);
    }
}
