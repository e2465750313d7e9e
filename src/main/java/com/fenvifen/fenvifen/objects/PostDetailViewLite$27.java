/*
 * Click listener for a link preview row: on tap it builds a UrlRouter from the view's context and
 * the link JSON, gives it the whole post JSON as host and opens it.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import org.json.JSONObject;

/**
 * Tap on the link preview row: opens the link through UrlRouter.
 */
final class PostDetailViewLite$27 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final JSONObject url;

    PostDetailViewLite$27(PostDetailViewLite postDetailView, JSONObject url) {
        this.postDetailView = postDetailView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        UrlRouter router = new UrlRouter(postDetailView.getContext(), url);
        // itemJson is read at tap time, so the router gets the post as it stands then.
        router.setHostJson(postDetailView.itemJson);
        router.open();
    }
}
