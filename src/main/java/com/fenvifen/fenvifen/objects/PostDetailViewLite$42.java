package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Tap on the blurred link preview of a post hidden as spam: shows the content, makes its links
 * clickable and tells the server the user allowed it.
 */
final class PostDetailViewLite$42 implements View.OnClickListener {
    final PostDetailViewLite this$0;
    final View blurView;

    PostDetailViewLite$42(PostDetailViewLite this$0, View blurView) {
        this.this$0 = this$0;
        this.blurView = blurView;
    }

    @Override
    public void onClick(View v) {
        blurView.setVisibility(View.GONE);
        this$0.isUnSpam = true;
        this$0.setDisplayStatus();
        this$0.setAllowPost(this$0.statusId);
    }
}
