/*
 * Sends a click on a file link in a post detail view to UrlRouter, which opens the parsed link
 * using the detail view's context.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class FileLinkClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    final String fileLink;

    FileLinkClickListener(PostDetailView detailView, String link) {
        super();
        postDetailView = detailView;
        fileLink = link;
    }

    public void onClick(View view) {
        (new UrlRouter(postDetailView.context, Uri.parse(fileLink))).open();
    }
}
