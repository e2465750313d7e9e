/*
 * Opens the post author's profile on a tap by passing the author object of itemJson to
 * showProfile; a post without an author passes null.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the post author's profile.
 */
final class PostDetailViewLite$2 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$2(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        postDetailView.showProfile(postDetailView.itemJson.optJSONObject("author"));
    }
}
