/*
 * Handles a tap on the link preview card. It builds a UrlRouter from the stored url JSON and the
 * parent's context, attaches the whole post JSON as host, then opens the link; no statusClicked
 * check applies.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import org.json.JSONObject;

/**
 * Tap on the embedded link preview: opens the link through UrlRouter.
 */
final class PostDetailViewLite$26 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject url;

    PostDetailViewLite$26(PostDetailViewLite postDetailView, JSONObject url) {
        this.postDetailView = postDetailView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        UrlRouter router = new UrlRouter(postDetailView.getContext(), url);
        router.setHostJson(postDetailView.itemJson);
        router.open();
    }
}
