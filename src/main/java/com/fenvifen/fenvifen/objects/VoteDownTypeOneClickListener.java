/*
 * Click handler that calls the owner's goVoteDown with type 1 on every click.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class VoteDownTypeOneClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    VoteDownTypeOneClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.goVoteDown(1);
    }
}
