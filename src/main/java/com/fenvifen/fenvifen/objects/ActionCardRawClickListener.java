/*
 * Click handler that builds an SBActionCardTimeline with an empty tag straight from the owner's
 * raw itemJson, with no mapping step, and then fires its click action.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ActionCardRawClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    ActionCardRawClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {

        SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(owner.getContext(), "", owner.itemJson);

        // The else-if means a private conversation takes priority, so setPrivateConDetail runs
        // only when isPrivateConversation is false.
        if (owner.isPrivateConversation) {
            sbActionCardTimeline.setPrivateStatus(owner.isListPesanPanik, owner.parent_id);
        } else if (owner.isPrivateConDetail) {
            sbActionCardTimeline.setPrivateConDetail();
        }
        sbActionCardTimeline.sendDataOnClick();
    }
}
