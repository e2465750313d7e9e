/*
 * Click handler that hands the owner's post, first run through PostJsonMapper.parsePost, to a new
 * SBActionCardTimeline with an empty tag, sets private mode when needed, and then fires the card's
 * click action.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.helpers.PostJsonMapper;

class ActionCardParsedClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    ActionCardParsedClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(owner.getContext(), "", new PostJsonMapper().parsePost(owner.itemJson.toString(), false));
        // Private conversation wins: when both owner flags are true, only setPrivateStatus runs,
        // using the panic-list flag and parent_id.
        if (owner.isPrivateConversation) {
            sbActionCardTimeline.setPrivateStatus(owner.isListPesanPanik, owner.parent_id);
        } else if ( owner.isPrivateConDetail) {
            sbActionCardTimeline.setPrivateConDetail();
        }
        sbActionCardTimeline.sendDataOnClick();
    }
}
