package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Forwards the tap to imgTypeFile, the same as ImageTypeClickListener.
 */
class ImageTypeAltClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    ImageTypeAltClickListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        detailView.imgTypeFile.performClick();
    }
}
