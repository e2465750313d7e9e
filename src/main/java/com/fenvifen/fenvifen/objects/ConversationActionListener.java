/*
 * Refreshes whichever detail screen is currently live once an action on a conversation item
 * completes. The replies screen is preferred over the post detail screen, and a failed action
 * changes nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

class ConversationActionListener implements ActionCompletedListener {
    final StatusConversationItem item;

    ConversationActionListener(StatusConversationItem statusConversationItem) {
        this.item = statusConversationItem;
    }

    @Override
    public void onActionCompleted(int requestCode, boolean successful) {
        if (!successful) {
            return;
        }
        if (TanggapanDetailActivity.getInstance() != null) {
            TanggapanDetailActivity.getInstance().reloadReplies();
            // When the item belongs to a group the user is not a member of, the logo and the more
            // button switch to their grey level-one images after the reload.
            if (this.item.itemJson.optJSONObject("group") != null && !this.item.itemJson.optJSONObject("group").optJSONObject("action").optBoolean("is_member")) {
                this.item.imgLogo.setImageResource(R.drawable.action_levelsatu);
                this.item.btnMore.setImageResource(R.drawable.more_abu);
                return;
            }
            return;
        } else if (PostDetailActivityLite.getInstance() != null) {
            PostDetailActivityLite.getInstance().reloadDetail();
            return;
        } else {
            return;
        }
    }
}
