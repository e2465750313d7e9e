/*
 * Launches the same quoted reshare as the groupJson listener, except that the group and room
 * extras come from the group object nested in the post's itemJson. It fills NewPostActivity's
 * extras with the post id, the author's username and the full JSON. It then starts the editor for
 * result with request code 1 from the view's Activity context and dismisses the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

import org.json.JSONObject;

class QuoteWithItemGroupListener implements DialogInterface.OnClickListener {
    final PostDetailViewLite$8 reshareClickListener;

    QuoteWithItemGroupListener(PostDetailViewLite$8 parent) {
        this.reshareClickListener = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
        // Read once up front; a post JSON without a group object yields null here, and the group
        // extras are skipped.
        JSONObject group = this.reshareClickListener.postDetailViewLite.itemJson.optJSONObject("group");
        Intent intent = new Intent();
        intent.setClass(this.reshareClickListener.postDetailViewLite.getContext(), NewPostActivity.class);
        intent.putExtra("isFromStatusDetail", "1");
        intent.putExtra("active_button", 0);
        intent.putExtra("user_mention", "");
        intent.putExtra("streams", "");
        intent.putExtra("share_id", this.reshareClickListener.postDetailViewLite.statusId);
        intent.putExtra("share_username", this.reshareClickListener.postDetailViewLite.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("isReshare", true);
        intent.putExtra("itemJson", this.reshareClickListener.postDetailViewLite.itemJson.toString());
        intent.putExtra("fenvifen_mode", 100);
        // For example, a group whose group_name is empty still skips all four group and room
        // extras.
        if (!(group == null || group.optString("group_name", "").isEmpty())) {
            intent.putExtra("groupId", group.optInt("id"));
            intent.putExtra("groupName", group.optString("group_name"));
            intent.putExtra("room_name", group.optString("room_name"));
            intent.putExtra("room_id", group.optInt("room_id"));
        }
        intent.putExtra("is_reshare", true);
        ((Activity) this.reshareClickListener.postDetailViewLite.getContext()).startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
