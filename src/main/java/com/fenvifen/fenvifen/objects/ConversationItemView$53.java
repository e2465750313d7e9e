/*
 * Debounced click handler that opens the link described by the captured JSON through UrlRouter
 * with the owning view's context; the JSON is fixed when the listener is built.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationItemView$53 extends DebouncedClickListener {
    final JSONObject hostJson;
    final ConversationItemView owner;

    ConversationItemView$53(ConversationItemView owner, JSONObject hostJson) {
        this.owner = owner;
        this.hostJson = hostJson;
    }

    public void onClick(View v) {
        new UrlRouter(this.owner.context, this.hostJson).open();
    }
}
