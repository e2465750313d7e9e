/*
 * Debounced click handler that routes its captured link JSON through UrlRouter with the owner's
 * context, so each listener instance keeps its own target object.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationItemView$6 extends DebouncedClickListener {
    final JSONObject hostJson;
    final ConversationItemView owner;

    ConversationItemView$6(ConversationItemView owner, JSONObject hostJson) {
        this.owner = owner;
        this.hostJson = hostJson;
    }

    public void onClick(View v) {
        new UrlRouter(this.owner.context, this.hostJson).open();
    }
}
