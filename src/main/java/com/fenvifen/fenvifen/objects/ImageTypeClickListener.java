package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Forwards the tap to imgTypeFile, so this view behaves like the file icon.
 */
class ImageTypeClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    ImageTypeClickListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        detailView.imgTypeFile.performClick();
    }
}
