/*
 * Opens a URL tapped in the post text through UrlRouter, with debouncing; unlike mention and
 * stream links, it does not check statusClicked.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class UrlClickListener extends DebouncedClickListener {
    final PostDetailView detailView;
    final String newUrl;

    UrlClickListener(PostDetailView view, String url) {
        detailView = view;
        newUrl = url;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        new UrlRouter(detailView.context,Uri.parse(newUrl)).open();
    }
}
