/*
 * Completion listener that refreshes whichever detail screens currently have a live instance, but
 * only when the action succeeded; the action code is ignored and a failed action does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

class ConversationSmallItemView$32 implements ActionCompletedListener{
    final ConversationSmallItemView owner;

    ConversationSmallItemView$32(ConversationSmallItemView owner) {
        this.owner = owner;
    }


    @Override
    public void onActionCompleted(int action, boolean success) {
        if (success){
            // Each screen is checked on its own, so either, both or neither may be refreshed.
            if (PostDetailActivityLite.getInstance()!= null)
                PostDetailActivityLite.getInstance().refreshAfterAction();
            if (TanggapanDetailActivity.getInstance()!= null)
                TanggapanDetailActivity.getInstance().reloadReplies();
        }
    }
}
