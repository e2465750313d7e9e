/*
 * Click listener for the share button that only forwards to goShare on the post view; nothing
 * about the post is read here.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Shares the post through another app.
 */
final class PostDetailViewLite$4 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$4(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        postDetailView.goShare();
    }
}
