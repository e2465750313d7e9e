/*
 * Tapping this view casts an up vote through goVoteUp on the item view.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$13 implements View.OnClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$13(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View view) {
        outer.goVoteUp();
    }
}
