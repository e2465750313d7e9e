/*
 * Dialog button handler that opens NewPostActivity to write a quoted reshare of the current post,
 * passing its id, its author's username and its full JSON, and then dismisses the dialog. Group
 * and room extras come from the view's own groupJson field. The editor is started for result with
 * request code 1 on the view's context, which must be an Activity for the cast to succeed.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

class QuoteWithGroupJsonListener implements DialogInterface.OnClickListener {
    final PostDetailViewLite$8 reshareClickListener;

    QuoteWithGroupJsonListener(PostDetailViewLite$8 parent) {
        this.reshareClickListener = parent;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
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
        // Group extras are added only when groupJson exists and has a non-empty group_name;
        // otherwise the editor gets no groupId, groupName, room_name or room_id.
        if (!(this.reshareClickListener.postDetailViewLite.groupJson == null || this.reshareClickListener.postDetailViewLite.groupJson.optString("group_name", "").isEmpty())) {
            intent.putExtra("groupId", this.reshareClickListener.postDetailViewLite.groupJson.optInt("id"));
            intent.putExtra("groupName", this.reshareClickListener.postDetailViewLite.groupJson.optString("group_name"));
            intent.putExtra("room_name", this.reshareClickListener.postDetailViewLite.groupJson.optString("room_name"));
            intent.putExtra("room_id", this.reshareClickListener.postDetailViewLite.groupJson.optInt("room_id"));
        }
        // Both isReshare and is_reshare are set to true, so code reading either key sees a
        // reshare.
        intent.putExtra("is_reshare", true);
        ((Activity) this.reshareClickListener.postDetailViewLite.getContext()).startActivityForResult(intent, 1);
        dialog.dismiss();
    }
}
