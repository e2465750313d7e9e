/*
 * Click handler that forwards every click straight to the owner's dialogDeletePost, adding no
 * checks of its own.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class DeletePostClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    DeletePostClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.dialogDeletePost();
    }
}
