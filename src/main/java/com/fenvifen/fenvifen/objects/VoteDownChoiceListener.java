/*
 * Turns a dialog choice into a goVoteDown call: position 0 passes 0 and any other position passes
 * 1.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class VoteDownChoiceListener implements DialogInterface.OnClickListener {
        final ConversationItemView item;

        VoteDownChoiceListener(ConversationItemView item) {
            this.item = item;
        }

        public void onClick(DialogInterface dialog, int which) {
            // which is the index of the tapped entry, so for example 2 collapses to 1.
            int choice = which == 0 ? 0 : 1;
            item.goVoteDown(choice);
        }
}
