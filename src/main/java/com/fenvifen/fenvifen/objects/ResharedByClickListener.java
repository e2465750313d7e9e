package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Opens the profile held in reshared_by.
 */
class ResharedByClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    ResharedByClickListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        detailView.showProfile(detailView.reshared_by);
    }
}
