/*
 * Maps a dialog choice to a down-vote type: index 0 gives type 0 and any other index gives 1,
 * which is passed to goVoteDown.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ConversationSmallItemView$39 implements DialogInterface.OnClickListener {
    final ConversationSmallItemView owner;

    ConversationSmallItemView$39(ConversationSmallItemView owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        int voteType = which == 0?0:1;
        this.owner.goVoteDown(voteType);
    }
}
