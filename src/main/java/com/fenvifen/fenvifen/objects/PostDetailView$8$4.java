/*
 * Quote button of the reshare dialog for a post not yet shared. It builds the same NewPostActivity
 * intent as the quote button for a shared post, with the share id, author username, full itemJson
 * and reshare flags. The activity is launched for a result with request code 1.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

class PostDetailView$8$4 implements DialogInterface.OnClickListener {
    final PostDetailView$8 parent;

    PostDetailView$8$4(final PostDetailView$8 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final Intent intent = new Intent();
        intent.setClass(this.parent.postDetailView.getContext(), NewPostActivity.class);
        intent.putExtra("isFromStatusDetail", "1");
        intent.putExtra("active_button", 0);
        intent.putExtra("user_mention", "");
        intent.putExtra("streams", "");
        intent.putExtra("share_id", this.parent.postDetailView.statusId);
        intent.putExtra("share_username", this.parent.postDetailView.itemJson.optJSONObject("author").optString("username"));
        intent.putExtra("isReshare", true);
        intent.putExtra("itemJson", this.parent.postDetailView.itemJson.toString());
        // For post_type() 1 the category and authority go out as tag-reshare extras, and
        // id_kategori must parse as an int or Integer.parseInt throws NumberFormatException. Any
        // other type sends fenvifen_mode 100.
        if (this.parent.postDetailView.post_type() == 1) {
            intent.putExtra("reshared_id_kategori", Integer.parseInt(this.parent.postDetailView.id_kategori));
            intent.putExtra("reshared_id_otoritas", this.parent.postDetailView.id_otoritas);
            intent.putExtra("tag_reshared", true);
        }
        else {
            intent.putExtra("fenvifen_mode", 100);
        }
        // Group data comes from the view's groupJson field rather than from itemJson. It is added
        // only when groupJson is non-null with a non-empty group_name, and absent ids read as 0.
        if (this.parent.postDetailView.groupJson != null && !this.parent.postDetailView.groupJson.optString("group_name", "").isEmpty()) {
            intent.putExtra("groupId", this.parent.postDetailView.groupJson.optInt("id"));
            intent.putExtra("groupName", this.parent.postDetailView.groupJson.optString("group_name"));
            intent.putExtra("room_name", this.parent.postDetailView.groupJson.optString("room_name"));
            intent.putExtra("room_id", this.parent.postDetailView.groupJson.optInt("room_id"));
        }
        // The cast needs the view's context to be an Activity, and the result comes back with
        // request code 1.
        intent.putExtra("is_reshare", true);
        ((Activity)this.parent.postDetailView.getContext()).startActivityForResult(intent, 1);
        dialogInterface.dismiss();
    }
}
