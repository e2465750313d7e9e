package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationItemView$53 extends DebouncedClickListener {
    final JSONObject val$hostJson;
    final ConversationItemView this$0;

    ConversationItemView$53(ConversationItemView this$0, JSONObject hostJson) {
        this.this$0 = this$0;
        this.val$hostJson = hostJson;
    }

    /**
     * Opens the destination described by the captured hostJson through UrlRouter, using the item's
     * context.
     */
    public void onClick(View v) {
        new UrlRouter(this.this$0.context, this.val$hostJson).open();
    }
}
