/*
 * Click handler that calls the owner's goVoteDown with type 2 on every click.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class VoteDownTypeTwoClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    VoteDownTypeTwoClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.goVoteDown(2);
    }
}
