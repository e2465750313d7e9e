/*
 * Click listener that opens the profile of the author object inside reshared_by; when reshared_by
 * is null the tap is ignored.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the profile of the user who reshared the post.
 */
final class PostDetailViewLite$36 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$36(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        if (postDetailView.reshared_by != null) {
            postDetailView.showProfile(postDetailView.reshared_by.optJSONObject("author"));
        }
    }
}
