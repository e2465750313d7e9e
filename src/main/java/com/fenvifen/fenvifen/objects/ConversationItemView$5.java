package com.fenvifen.fenvifen.objects;

import android.view.View;

class ConversationItemView$5 implements View.OnClickListener {
    final ConversationItemView this$0;

    ConversationItemView$5(ConversationItemView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Opens the profile from the item's userJson, not from a mention.
     */
    public void onClick(View v) {
        this.this$0.showProfile(this.this$0.userJson);
    }
}
