/*
 * Click handler that only forwards the click to the owner's dialogDeletePost, with no checks of
 * its own.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class DeletePostAltClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    DeletePostAltClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.dialogDeletePost();
    }
}
