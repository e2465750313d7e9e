/*
 * On each click, opens the link described by objectUrl through UrlRouter, built with the view's
 * getContext().
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class PostDetailViewLite$66 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    /**
     * Link description handed to UrlRouter as it is.
     */
    final JSONObject objectUrl;

    PostDetailViewLite$66(PostDetailViewLite postDetailView, JSONObject objectUrl) {
        this.postDetailView = postDetailView;
        this.objectUrl = objectUrl;
    }

    public void onClick(View view) {
        new UrlRouter(this.postDetailView.getContext(), this.objectUrl).open();
    }
}
