package com.fenvifen.fenvifen.objects;

import android.net.Uri;
import android.view.View;

import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

/**
 * Opens the attached file link through the app's URL router.
 */
class PostDetailViewLite$59 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final String val$file_link;

    PostDetailViewLite$59(final PostDetailViewLite this$0, final String val$file_link) {
        this.this$0 = this$0;
        this.val$file_link = val$file_link;
    }

    public void onClick(final View v) {
        new UrlRouter(this.this$0.context, Uri.parse(this.val$file_link)).open();
    }
}
