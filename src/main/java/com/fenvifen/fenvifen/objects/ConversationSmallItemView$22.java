/*
 * Opens a URL object from the post through UrlRouter, after giving the router the whole item JSON
 * as its host, so the target is resolved together with the post it came from.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class ConversationSmallItemView$22 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final JSONObject objectUrl;

    ConversationSmallItemView$22(ConversationSmallItemView view, JSONObject objectUrl) {
        this.outer = view;
        this.objectUrl = objectUrl;
    }

    @Override
    public void onClick(View view) {
        UrlRouter actionHandler = new UrlRouter(outer.context, objectUrl);
        actionHandler.setHostJson(outer.itemJson);
        actionHandler.open();
    }
}
