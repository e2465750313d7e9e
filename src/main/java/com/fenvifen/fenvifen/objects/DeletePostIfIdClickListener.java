/*
 * Click handler that opens the owner's delete dialog only when the post has an id.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class DeletePostIfIdClickListener implements View.OnClickListener {

    final ConversationItemView owner;

    DeletePostIfIdClickListener(ConversationItemView conversationItemView) {
        owner  = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        // optInt gives 0 when "id" is missing or not a number, so such a post never reaches
        // dialogDeletePost.
        if (owner.itemJson.optInt("id") != 0) {
            owner.dialogDeletePost();
        }
    }
}
