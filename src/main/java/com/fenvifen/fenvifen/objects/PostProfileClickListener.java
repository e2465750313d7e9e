package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the post author's profile and passes the whole post JSON to showProfile.
 */
class PostProfileClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    PostProfileClickListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        detailView.showProfile(detailView.itemJson);
    }
}
