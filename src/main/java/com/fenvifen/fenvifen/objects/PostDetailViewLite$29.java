/*
 * Click listener for the quick-reply send button that calls goPost on the post view unless
 * isStillSendingReply is set.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Send button of the quick reply; ignored while a reply is still on its way.
 */
final class PostDetailViewLite$29 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$29(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        // While the flag is true, extra taps do nothing, so one reply is not sent twice.
        if (!postDetailView.isStillSendingReply) {
            postDetailView.goPost();
        }
    }
}
