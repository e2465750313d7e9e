package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Picks the action by matching the tapped entry's label against localized strings, ignoring case.
 * Menu labels must therefore equal these strings exactly.
 */
class ConversationItemView$46 implements DialogInterface.OnClickListener {
    final ConversationItemView this$0;
    final IconText[] val$texts;

    ConversationItemView$46(ConversationItemView this$0, IconText[] iconTextArr) {
        this.this$0 = this$0;
        this.val$texts = iconTextArr;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A missing author id, or an id of 0, blocks every action and shows a notice. The dialog
        // stays open.
        if (this.this$0.itemJson.optJSONObject("author").optInt("id") == 0) {
            Toast.makeText(this.this$0.context, this.this$0.getResources().getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.menu_reshare))) {
            this.this$0.dialogReshare();
            dialog.dismiss();
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.menu_comment))) {
            this.this$0.replyConversation();
            dialog.dismiss();
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.vote_up))) {
            // Votes on the user's own post are skipped and the dialog stays open. Usernames are
            // compared ignoring case.
            if (!this.this$0.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                this.this$0.goVoteUp();
                dialog.dismiss();
            }
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.vote_down))) {
            if (!this.this$0.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                // These three item kinds vote down directly with 2. All others go through
                // goVotePrepare.
                if (this.this$0.isPrivateConDetail || this.this$0.isPrivateConversation || this.this$0.isStatusJaga) {
                    this.this$0.goVoteDown(2);
                } else {
                    this.this$0.goVotePrepare();
                }
                dialog.dismiss();
            }
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.bookmark)) || this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.unbookmark))) {
            this.this$0.goBookmark();
            dialog.dismiss();
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.watch911)) || this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.menuunwatch911))) {
            this.this$0.goPantau();
            dialog.dismiss();
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.getContext().getString(R.string.delete))) {
            this.this$0.dialogDeletePost();
            dialog.dismiss();
        } else if (this.val$texts[which].text.equalsIgnoreCase(this.this$0.context.getString(R.string.copy_to_clibboard))) {
            AppUtils.copyToClipboard(this.this$0.itemJson.optString("short_url"), this.this$0.context);
            dialog.dismiss();
        } else {
            // Unmatched labels just close the dialog.
            dialog.dismiss();
        }
    }
}
