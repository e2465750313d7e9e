/*
 * Click listener for the author's follow button that hands the whole action to goActionUser on the
 * post view; nothing is read or changed here.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Follow button of the post's author.
 */
final class PostDetailViewLite$31 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$31(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        postDetailView.goActionUser();
    }
}
