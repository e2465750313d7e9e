/*
 * Tapping this view calls goVoteDown on the item view, passing the fixed argument 2.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$14 implements View.OnClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$14(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View view) {
        outer.goVoteDown(2);
    }
}
