/*
 * Click handler whose whole work is calling the owner's goVoteUp on each click.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class VoteUpClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    VoteUpClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.goVoteUp();
    }
}
