package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Send button of the quick reply; ignored while a reply is still on its way.
 */
final class PostDetailViewLite$29 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$29(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (!this$0.isStillSendingReply) {
            this$0.goPost();
        }
    }
}
