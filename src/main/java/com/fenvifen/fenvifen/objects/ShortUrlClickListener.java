/*
 * Builds a UrlRouter from the stored short URL on each tap and opens it with the detail view's
 * context; as a plain OnClickListener it has no debounce.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

/**
 * Opens the post's short URL through UrlRouter without checking statusClicked.
 */
class ShortUrlClickListener implements View.OnClickListener {
    final PostDetailView detailView;
    final String shortUrl;

    ShortUrlClickListener(PostDetailView view, String url) {
        detailView = view;
        shortUrl = url;
    }

    @Override
    public void onClick(View view) {
        new UrlRouter(detailView.context,Uri.parse(shortUrl)).open();
    }
}
