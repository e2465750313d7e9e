/*
 * Click handler that opens a link object from a conversation item through UrlRouter, built from
 * the item's context and the link JSON kept when the listener is made.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationUrlClickListener implements View.OnClickListener {
    final StatusConversationItem item;
    final JSONObject objectUrl;

    ConversationUrlClickListener(StatusConversationItem statusConversationItem, JSONObject objectUrl) {
        this.item = statusConversationItem;
        this.objectUrl = objectUrl;
    }

    @Override
    public void onClick(View v) {
        // The whole post is passed as host JSON so the router knows which post the tapped link
        // belongs to.
        UrlRouter router = new UrlRouter(this.item.getContext(), this.objectUrl);
        router.setHostJson(this.item.itemJson);
        router.open();
    }
}
