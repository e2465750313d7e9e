/*
 * Quote button of the reshare dialog for an already shared post. It opens NewPostActivity for a
 * quoted reshare, filling the intent from the view's itemJson, statusId and tag fields. The
 * activity starts for a result with request code 1, so the hosting Activity receives the outcome.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.editor.NewPostActivity;

import org.json.JSONObject;

class PostDetailView$8$2 implements DialogInterface.OnClickListener {
   final PostDetailView$8 parent;

   PostDetailView$8$2(PostDetailView$8 parent) {
      this.parent = parent;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      // Here the group is read from itemJson, while the quote button for a not-yet-shared post
      // (PostDetailView$8$4) reads the view's groupJson field. itemJson must also hold an author
      // object for the username lookup.
      JSONObject group = this.parent.postDetailView.itemJson.optJSONObject("group");
      Intent intent = new Intent();
      intent.setClass(this.parent.postDetailView.getContext(), NewPostActivity.class);
      intent.putExtra("isFromStatusDetail", "1");
      intent.putExtra("active_button", 0);
      intent.putExtra("user_mention", "");
      intent.putExtra("streams", "");
      intent.putExtra("share_id", this.parent.postDetailView.statusId);
      intent.putExtra("share_username", this.parent.postDetailView.itemJson.optJSONObject("author").optString("username"));
      intent.putExtra("isReshare", true);
      intent.putExtra("itemJson", this.parent.postDetailView.itemJson.toString());
      // For post_type() 1, id_kategori must parse as an int, or parseInt throws
      // NumberFormatException. Any other type sends fenvifen_mode 100 instead of the tag extras.
      if(this.parent.postDetailView.post_type() == 1) {
         intent.putExtra("reshared_id_kategori", Integer.parseInt(this.parent.postDetailView.id_kategori));
         intent.putExtra("reshared_id_otoritas", this.parent.postDetailView.id_otoritas);
         intent.putExtra("tag_reshared", true);
      } else {
         intent.putExtra("fenvifen_mode", 100);
      }

      // Group and room extras are added only when a group exists with a non-empty group_name. A
      // missing id or room_id reads as 0.
      if(group != null && !group.optString("group_name", "").isEmpty()) {
         intent.putExtra("groupId", group.optInt("id"));
         intent.putExtra("groupName", group.optString("group_name"));
         intent.putExtra("room_name", group.optString("room_name"));
         intent.putExtra("room_id", group.optInt("room_id"));
      }

      // startActivityForResult needs the view's context to be an Activity, or the cast throws
      // ClassCastException. The dialog is dismissed after the launch.
      intent.putExtra("is_reshare", true);
      ((Activity)this.parent.postDetailView.getContext()).startActivityForResult(intent, 1);
      dialogInterface.dismiss();
   }
}
