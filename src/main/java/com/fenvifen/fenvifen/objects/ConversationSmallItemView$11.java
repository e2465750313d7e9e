/*
 * Forwards a long press on a child view to conversationSmallItemView.performLongClick(), so the
 * child acts on the long-click listener set on that view.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$11 implements View.OnLongClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$11(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public boolean onLongClick(View view) {
        outer.conversationSmallItemView.performLongClick();
        return false;
    }
}
