/*
 * Same as the $66 handler, except that UrlRouter is built with the view's context field instead of
 * getContext().
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

import org.json.JSONObject;

class PostDetailViewLite$67 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final  JSONObject objectUrl;

    PostDetailViewLite$67( PostDetailViewLite postDetailView, JSONObject objectUrl) {
        this.postDetailView = postDetailView;
        this.objectUrl = objectUrl;
    }

    public void onClick(View view) {
        new UrlRouter(this.postDetailView.context, this.objectUrl).open();
    }
}
