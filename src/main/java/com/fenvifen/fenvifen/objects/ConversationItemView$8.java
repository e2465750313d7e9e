package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;

import org.json.JSONObject;

class ConversationItemView$8 extends DebouncedClickListener {
    final JSONObject val$userMention;
    final ConversationItemView this$0;

    ConversationItemView$8(ConversationItemView this$0, JSONObject userMention) {
        this.this$0 = this$0;
        this.val$userMention = userMention;
    }

    /**
     * Opens the mentioned user's profile from the captured mention JSON.
     */
    public void onClick(View v) {
        this.this$0.showProfile(this.val$userMention);
    }
}
