package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationItemView$6 extends DebouncedClickListener {
    final JSONObject val$hostJson;
    final ConversationItemView this$0;

    ConversationItemView$6(ConversationItemView this$0, JSONObject hostJson) {
        this.this$0 = this$0;
        this.val$hostJson = hostJson;
    }

    /**
     * Same action as ConversationItemView$53: hands the captured hostJson to UrlRouter and opens
     * it.
     */
    public void onClick(View v) {
        new UrlRouter(this.this$0.context, this.val$hostJson).open();
    }
}
