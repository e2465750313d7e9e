/*
 * Click listener on the blur cover of a spam-hidden photo link preview: it hides the cover, sets
 * isUnSpam, redraws the status and reports the allowance for statusId.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Tap on the blurred photo link preview of a post hidden as spam: shows the content, makes its links
 * clickable and tells the server the user allowed it.
 */
final class PostDetailViewLite$44 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;
    final View blurView;

    PostDetailViewLite$44(PostDetailViewLite postDetailView, View blurView) {
        this.postDetailView = postDetailView;
        this.blurView = blurView;
    }

    @Override
    public void onClick(View v) {
        blurView.setVisibility(View.GONE);
        // Set before setDisplayStatus, so the redraw runs with the content already allowed.
        postDetailView.isUnSpam = true;
        postDetailView.setDisplayStatus();
        postDetailView.setAllowPost(postDetailView.statusId);
    }
}
