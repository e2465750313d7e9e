/*
 * Opens the conversation item's dialog menu on click, except for items tagged "bulletin" (any
 * case) or shown as a private conversation detail.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConditionalMenuClickListener implements View.OnClickListener {
    final StatusConversationItem item;

    ConditionalMenuClickListener(StatusConversationItem statusConversationItem) {
        this.item = statusConversationItem;
    }

    @Override
    public void onClick(View v) {
        if (this.item.tag.equalsIgnoreCase("bulletin") || this.item.isPrivateConDetail) {
            return;
        }
        this.item.showDialogMenu();
    }
}
