/*
 * Handles a click on one link in the post text. It builds a UrlRouter from entry index of urlArray
 * and the parent's context, gives it the post JSON as host, then opens it. Unlike the mention,
 * group and hashtag spans, it does not check statusClicked.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;
import org.json.JSONArray;

/**
 * Link span of the post text: opens url entry index through UrlRouter, which knows the post.
 */
final class PostDetailViewLite$21 extends DebouncedClickListener {
    final PostDetailViewLite postDetailView;
    final JSONArray urlArray;
    final int index;

    PostDetailViewLite$21(PostDetailViewLite postDetailView, JSONArray urlArray, int index) {
        this.postDetailView = postDetailView;
        this.urlArray = urlArray;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        UrlRouter router = new UrlRouter(postDetailView.getContext(), urlArray.optJSONObject(index));
        router.setHostJson(postDetailView.itemJson);
        router.open();
    }
}
