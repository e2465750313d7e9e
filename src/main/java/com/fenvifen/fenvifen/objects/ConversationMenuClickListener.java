/*
 * Handles a choice in a conversation item's dialog menu by matching the chosen entry's text
 * against localized menu strings. It then runs the matching action on the shared item: reply, vote
 * up or down, delete, edit, copy the short link, or report. An author id of zero only shows a
 * toast. Edit and report start new activities without dismissing the dialog, while the other
 * actions dismiss it.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONObject;

class ConversationMenuClickListener implements DialogInterface.OnClickListener {
    final StatusConversationItem item;
    /**
     * Entries are in display order, so the dialog's which index picks the entry whose text is
     * compared below.
     */
    final IconText[] items;

    ConversationMenuClickListener(StatusConversationItem statusConversationItem, IconText[] iconTextArr) {
        this.item = statusConversationItem;
        this.items = iconTextArr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // optInt also yields 0 when the id is absent; in that case no menu action runs and the
        // dialog stays open.
        if (this.item.itemJson.optJSONObject("author").optInt("id") == 0) {
            Toast.makeText(this.item.context, this.item.getResources().getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
        } else if (this.items[which].text.equalsIgnoreCase(this.item.context.getString(R.string.menu_comment))) {
            this.item.replyConversation();
            dialog.dismiss();
        } else if (this.items[which].text.equalsIgnoreCase(this.item.context.getString(R.string.vote_up))) {
            // Users cannot vote on their own posts
            if (this.item.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                return;
            }
            this.item.goVoteUp();
            dialog.dismiss();
        } else if (this.items[which].text.equalsIgnoreCase(this.item.context.getString(R.string.vote_down))) {
            if (this.item.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                return;
            }
            this.item.goVoteDown(2);
            dialog.dismiss();
        } else if (this.items[which].text.equalsIgnoreCase(this.item.context.getString(R.string.delete_comment))) {
            // The author gets the plain delete dialog, and anyone else who reaches this entry gets
            // the dialog for deleting another user's post.
            if (UserProfile.username.equalsIgnoreCase(this.item.itemJson.optJSONObject("author").optString("username"))) {
                this.item.dialogDeletePost();
            } else {
                this.item.dialogDeletePostOtherUser();
            }
            dialog.dismiss();
        } else if (this.items[which].text.equals(this.item.context.getString(R.string.edit_post))) {
            new StringBuilder("usujdmk : ").append(this.item.itemJson.toString());
            AppUtils.noop();
            // Opens the editor prefilled with the item's id and JSON, flagged as a reply edit
            // coming from a status detail.
            Intent i = new Intent(this.item.context, NewPostActivity.class);
            i.putExtra("POST_ID", this.item.itemJson.optInt("id"));
            i.putExtra("JSON", this.item.itemJson.toString());
            if (PostDetailActivityLite.getInstance() != null) {
                i.putExtra("isFromDetailSenggolan", PostDetailActivityLite.getInstance().isFromDetailSenggolan);
            }
            i.putExtra("active_button", 0);
            JSONObject jsonObject = this.item.itemJson.optJSONObject("group");
            // A group object with a single key is treated as carrying no group details, so the
            // group and room extras are added only when it has more than one key.
            if (jsonObject != null && jsonObject.length() > 1) {
                i.putExtra("groupId", jsonObject.optInt("id"));
                i.putExtra("groupName", jsonObject.optString("group_name"));
                i.putExtra("room_name", jsonObject.optString("room_name"));
                i.putExtra("room_id", jsonObject.optInt("room_id"));
            }
            i.putExtra("streams", "");
            i.putExtra("status_1800_id", 0);
            i.putExtra("isFromStatusDetail", "1");
            i.putExtra("isReplay", true);
            i.putExtra("itemJson", this.item.itemJson.toString());
            i.putExtra("isFromTanggapanDetail", this.item.isFromTanggapanDetail);
            // An id of 0 means there is no original reshare id, so the extra is left out.
            if (this.item.idReshareOri != 0) {
                i.putExtra("idReshareOri", this.item.idReshareOri);
            }
            this.item.context.startActivity(i);
        } else if (this.items[which].text.equalsIgnoreCase(this.item.context.getString(R.string.copy_to_clibboard))) {
            AppUtils.copyToClipboard(this.item.itemJson.optString("short_url"), this.item.context);
            dialog.dismiss();
        } else if (this.items[which].text.equalsIgnoreCase(this.item.context.getString(R.string.report))) {
            Intent pageReport1 = new Intent(this.item.context, PageReportActivity.class);
            pageReport1.putExtra("report_types", 2);
            // The numeric id is sent as text; for example, id 42 becomes "42".
            pageReport1.putExtra("target_id", String.valueOf(this.item.itemJson.optInt("id")));
            pageReport1.putExtra("target_name", this.item.itemJson.optJSONObject("author").optString("username"));
            this.item.context.startActivity(pageReport1);
        } else {
            dialog.dismiss();
        }
    }
}
