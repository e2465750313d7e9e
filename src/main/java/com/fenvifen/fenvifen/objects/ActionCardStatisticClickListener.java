/*
 * Builds an SBActionCardTimeline from the owner's tag and raw itemJson, attaches the owner's
 * statistics panel, and only then calls sendDataOnLong rather than the click action.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ActionCardStatisticClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    ActionCardStatisticClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(owner.getContext(), owner.tag, owner.itemJson);
        sbActionCardTimeline.setPanelStatistik(owner.panelStatistik);
        sbActionCardTimeline.sendDataOnLong();
    }
}
