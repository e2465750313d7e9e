/*
 * Click listener for a pending join button that only calls showDialogCancelPanding on the post
 * view; the dialog and any cancelling happen there.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Join button while the join request is pending: offers to cancel it.
 */
final class PostDetailViewLite$38 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$38(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        postDetailView.showDialogCancelPanding();
    }
}
