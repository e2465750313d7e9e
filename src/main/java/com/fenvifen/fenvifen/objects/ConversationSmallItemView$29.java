/*
 * Tapping this view opens the item's dialog menu through showDialogMenu.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationSmallItemView$29 implements View.OnClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$29(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View v) {
        outer.showDialogMenu();
    }
}
