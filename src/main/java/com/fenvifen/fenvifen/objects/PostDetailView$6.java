/*
 * Click handler that passes a tap straight to the post detail view's goShare method and keeps no
 * state of its own.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

class PostDetailView$6 implements View.OnClickListener {
    final PostDetailView postDetailView;

    PostDetailView$6(final PostDetailView postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(final View view) {
        this.postDetailView.goShare();
    }
}
