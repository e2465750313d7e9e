/*
 * Click handler that only forwards the tap to the owning item's replyConversation; it keeps no
 * state beyond its owner.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class StatusConversationItem$35 implements android.view.View.OnClickListener {
    final StatusConversationItem owner;

    StatusConversationItem$35(final StatusConversationItem owner) {
        super();
        this.owner = owner;
    }
    
    public void onClick(final View v) {
        this.owner.replyConversation();
    }
}
