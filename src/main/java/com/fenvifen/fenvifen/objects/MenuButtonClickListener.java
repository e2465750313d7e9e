/*
 * Opens the conversation item's dialog menu on every click, without the bulletin or private-detail
 * checks applied elsewhere.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
    final StatusConversationItem item;

    MenuButtonClickListener(StatusConversationItem statusConversationItem) {
        this.item = statusConversationItem;
    }

    @Override
    public void onClick(View v) {
        this.item.showDialogMenu();
    }
}
