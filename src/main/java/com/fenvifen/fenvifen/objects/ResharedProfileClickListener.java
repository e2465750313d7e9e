package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the profile for resharedJson rather than the post author.
 */
class ResharedProfileClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    ResharedProfileClickListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        detailView.showProfile(detailView.resharedJson);
    }
}
