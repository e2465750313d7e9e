/*
 * Dispatches a tap in the item's options menu. It compares the tapped entry's label, ignoring
 * case, against localized menu strings and calls the matching action on the owning view. The
 * labels array must line up with the shown list, because which indexes into it.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ConversationItemView$46 implements DialogInterface.OnClickListener {
    final ConversationItemView owner;
    final IconText[] texts;

    ConversationItemView$46(ConversationItemView owner, IconText[] iconTextArr) {
        this.owner = owner;
        this.texts = iconTextArr;
    }

    public void onClick(DialogInterface dialog, int which) {
        // An author id of 0 blocks every action with a toast and leaves the dialog open. optInt
        // also yields 0 when the id key is absent.
        if (this.owner.itemJson.optJSONObject("author").optInt("id") == 0) {
            Toast.makeText(this.owner.context, this.owner.getResources().getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.menu_reshare))) {
            this.owner.dialogReshare();
            dialog.dismiss();
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.menu_comment))) {
            this.owner.replyConversation();
            dialog.dismiss();
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.vote_up))) {
            // Voting on one's own post is refused silently: if the author username matches the
            // signed-in username, ignoring case, nothing runs and the dialog stays open.
            if (!this.owner.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                this.owner.goVoteUp();
                dialog.dismiss();
            }
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.vote_down))) {
            if (!this.owner.itemJson.optJSONObject("author").optString("username").equalsIgnoreCase(UserProfile.username)) {
                // Private conversation detail, private conversation and isStatusJaga items vote
                // down directly with argument 2; other items go through goVotePrepare first.
                if (this.owner.isPrivateConDetail || this.owner.isPrivateConversation || this.owner.isStatusJaga) {
                    this.owner.goVoteDown(2);
                } else {
                    this.owner.goVotePrepare();
                }
                dialog.dismiss();
            }
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.bookmark)) || this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.unbookmark))) {
            this.owner.goBookmark();
            dialog.dismiss();
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.watch911)) || this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.menuunwatch911))) {
            this.owner.goPantau();
            dialog.dismiss();
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.getContext().getString(R.string.delete))) {
            this.owner.dialogDeletePost();
            dialog.dismiss();
        } else if (this.texts[which].text.equalsIgnoreCase(this.owner.context.getString(R.string.copy_to_clibboard))) {
            AppUtils.copyToClipboard(this.owner.itemJson.optString("short_url"), this.owner.context);
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
