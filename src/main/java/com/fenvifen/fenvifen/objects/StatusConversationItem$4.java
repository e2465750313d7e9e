/*
 * Link click handler that opens objectUrl through UrlRouter. setHostJson is called before open, so
 * the router gets the item's itemJson along with the link's own JSON.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class StatusConversationItem$4 implements View.OnClickListener {
    final StatusConversationItem owner;
    final JSONObject objectUrl;

    StatusConversationItem$4(final StatusConversationItem owner, final JSONObject objectUrl) {
        super();
        this.owner = owner;
        this.objectUrl = objectUrl;
    }
    
    public void onClick(final View v) {
        final UrlRouter urlRouter = new UrlRouter(this.owner.context, this.objectUrl);
        urlRouter.setHostJson(this.owner.itemJson);
        urlRouter.open();
    }
}
