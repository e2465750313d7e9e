/*
 * Long-press handler that opens the item's menu through showDialogMenu, except for items tagged
 * bulletin and for private conversation details. The tag is compared ignoring case, so "Bulletin"
 * also matches.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationItemLongClickListener implements View.OnLongClickListener {
    final StatusConversationItem item;

    ConversationItemLongClickListener(StatusConversationItem statusConversationItem) {
        this.item = statusConversationItem;
    }

    @Override
    public boolean onLongClick(View v) {
        // Bulletins and private conversation details get no menu. Returning false in both cases
        // leaves the long press unconsumed.
        if (this.item.tag.equalsIgnoreCase("bulletin") || this.item.isPrivateConDetail) {
            return false;
        }
        this.item.showDialogMenu();
        return false;
    }
}
