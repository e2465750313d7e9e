/*
 * Click listener that opens the profile of the author inside resharedJson; when resharedJson is
 * null the tap does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the profile of the quoted post's author.
 */
final class PostDetailViewLite$35 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$35(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public void onClick(View v) {
        if (postDetailView.resharedJson != null) {
            postDetailView.showProfile(postDetailView.resharedJson.optJSONObject("author"));
        }
    }
}
