/*
 * Click listener for the join button that calls goActionGroup with "follow" right away, with no
 * confirm step, unlike the tap on a group post.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Join button of a group the user is not a member of: sends the join.
 */
final class PostDetailViewLite$39 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$39(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        postDetailView.goActionGroup("follow");
    }
}
