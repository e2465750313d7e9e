/*
 * Lets a second view open the attached file by passing its click to imgTypeFile, so whatever
 * listener that icon has runs for both views.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

/**
 * Forwards the click to the file type icon of {@link PostDetailViewLite}.
 */
class PostDetailViewLite$18 implements View.OnClickListener {

    final PostDetailViewLite postDetailView;

    /**
     * Constructor
     *
     * @param view parent view
     */
    PostDetailViewLite$18(PostDetailViewLite view) {
        postDetailView = view;
    }

    @Override
    public void onClick(View v) {
        // Runs imgTypeFile's own click handling, so both views behave alike.
        postDetailView.imgTypeFile.performClick();
    }
}
