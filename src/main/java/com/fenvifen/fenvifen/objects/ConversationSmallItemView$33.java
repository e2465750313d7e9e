/*
 * Handles a tap in the item's menu dialog by matching the tapped entry's text against localized
 * menu strings and running the matching action: reply, vote up, vote down, delete, edit, copy
 * short link or report. The lsArr array must hold the same entries, in the same order, as the
 * dialog list, because which indexes it directly. Every action first requires the item to have a
 * real author.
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

class ConversationSmallItemView$33 implements DialogInterface.OnClickListener {
   final ConversationSmallItemView owner;
   final IconText[] lsArr;

   ConversationSmallItemView$33(ConversationSmallItemView owner, IconText[] lsArr) {
      this.owner = owner;
      this.lsArr = lsArr;
   }

   public void onClick(DialogInterface dialog, int which) {
      // optInt returns 0 when the author id is absent, so a missing or zero id counts as a user
      // that no longer exists and only the toast below is shown.
      if(this.owner.itemJson.optJSONObject("author").optInt("id") != 0) {
         AppUtils.noop();
         if(this.lsArr[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.menu_comment))) {
            this.owner.replyConversation();
            dialog.dismiss();
         } else if(this.lsArr[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.vote_up))) {
            // Voting on one's own item is skipped, and the dialog stays open, when the author's
            // username matches the signed-in user's, ignoring case.
            if(!this.owner.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
               this.owner.goVoteUp();
               dialog.dismiss();
            }
         } else if(this.lsArr[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.vote_down))) {
            if(!this.owner.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
               // The menu passes vote type 2 here, while the vote-type choice dialog passes 0 or
               // 1.
               this.owner.goVoteDown(2);
               dialog.dismiss();
            }
         } else if(this.lsArr[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.delete_comment))) {
            this.owner.dialogDeletePost();
            dialog.dismiss();
         } else if(this.lsArr[which].text.equals(this.owner.context.getString(R.string.edit_post))) {
            Intent editIntent = new Intent(this.owner.context, NewPostActivity.class);
            // The editor receives the post id, the full item JSON and a flag marking the edit as a
            // second-level reply.
            editIntent.putExtra("POST_ID", this.owner.itemJson.optInt("id"));
            editIntent.putExtra("JSON", this.owner.itemJson.toString());
            editIntent.putExtra("is_reply_level2", true);
            // The senggolan flag is copied only while a detail screen instance exists; otherwise
            // that extra is left unset.
            if(PostDetailActivityLite.getInstance() != null) {
               editIntent.putExtra("isFromDetailSenggolan", PostDetailActivityLite.getInstance().isFromDetailSenggolan);
            }

            editIntent.putExtra("isFromTanggapanDetail", this.owner.isFromTanggapanDetail);
            this.owner.context.startActivity(editIntent);
         } else if(this.lsArr[which].text.equalsIgnoreCase(this.owner.context.getString(R.string.copy_to_clibboard))) {
            AppUtils.copyToClipboard(this.owner.itemJson.optString("short_url"), this.owner.context);
            dialog.dismiss();
         } else if(this.lsArr[which].text.equalsIgnoreCase(this.owner.context.getString(R.string.report))) {
            // The report screen gets type 2, the post id converted to a string, and the author's
            // username as the target name.
            Intent reportIntent = new Intent(this.owner.getContext(), PageReportActivity.class);
            reportIntent.putExtra("report_types", 2);
            reportIntent.putExtra("target_id", String.valueOf(this.owner.itemJson.optInt("id")));
            reportIntent.putExtra("target_name", this.owner.itemJson.optJSONObject("author").optString("username"));
            this.owner.getContext().startActivity(reportIntent);
         } else {
            dialog.dismiss();
         }
      } else {
         Toast.makeText(this.owner.context, this.owner.getResources().getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
      }

   }
}
