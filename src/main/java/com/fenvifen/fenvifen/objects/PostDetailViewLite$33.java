package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.content.Intent;
import com.fenvifen.fenvifen.group.GroupProfileActivity;

/**
 * Opens the profile of the post's group at its room (room_id as a String extra).
 */
final class PostDetailViewLite$33 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$33(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this$0.getContext(), GroupProfileActivity.class);
        intent.putExtra("groupName", this$0.groupJson.optString("group_name"));
        intent.putExtra("room_id", String.valueOf(this$0.room_id));
        this$0.getContext().startActivity(intent);
    }
}
