/*
 * Shows the item's dialog menu on a long press and returns false, so the long-press event is not
 * reported as consumed.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$24 implements View.OnLongClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$24(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public boolean onLongClick(View v) {
        outer.showDialogMenu();
        return false;
    }
}
