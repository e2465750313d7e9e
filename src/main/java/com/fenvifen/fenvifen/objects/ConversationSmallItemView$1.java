/*
 * Shows the item's dialog menu on a long press and returns false, so the long click is not marked
 * as consumed.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$1 implements View.OnLongClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$1(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public boolean onLongClick(View view) {
        outer.showDialogMenu();
        return false;
    }
}
