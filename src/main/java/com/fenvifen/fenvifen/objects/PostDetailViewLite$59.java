/*
 * Opens a post's attached file link by passing the view's context and the link, parsed as a Uri,
 * to UrlRouter.
 */
package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

class PostDetailViewLite$59 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final String file_link;

    PostDetailViewLite$59(final PostDetailViewLite postDetailView, final String file_link) {
        this.postDetailView = postDetailView;
        this.file_link = file_link;
    }

    public void onClick(final View v) {
        new UrlRouter(this.postDetailView.context, Uri.parse(this.file_link)).open();
    }
}
