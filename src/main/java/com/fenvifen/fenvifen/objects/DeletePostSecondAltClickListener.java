/*
 * Click handler whose only work is to call the owner's dialogDeletePost on each click, with no
 * checks.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class DeletePostSecondAltClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    DeletePostSecondAltClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        owner.dialogDeletePost();
    }
}
