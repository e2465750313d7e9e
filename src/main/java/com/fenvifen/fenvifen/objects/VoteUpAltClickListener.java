/*
 * Click handler that forwards each click to the owner's goVoteUp, with no checks of its own.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class VoteUpAltClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    VoteUpAltClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.goVoteUp();
    }
}
