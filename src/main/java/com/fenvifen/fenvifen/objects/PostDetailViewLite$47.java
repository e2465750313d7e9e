/*
 * Stretches the reshared gallery's blur overlay to the height of its container, once, after
 * layout.
 */
package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class PostDetailViewLite$47 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite postDetailView;
    final BlurView blurrViewGalleryReshare;
    final RelativeLayout rootGalleryReshare;

    PostDetailViewLite$47(final PostDetailViewLite postDetailView, final RelativeLayout rootGalleryReshare, final BlurView blurrViewGalleryReshare) {
        this.postDetailView = postDetailView;
        this.rootGalleryReshare = rootGalleryReshare;
        this.blurrViewGalleryReshare = blurrViewGalleryReshare;
    }

    public void onGlobalLayout() {
        // The listener is removed before resizing because the new layout params cause another
        // layout pass, which would otherwise call this again. Unlike the URL preview listener, it
        // acts on the first pass without checking for a nonzero height.
        this.rootGalleryReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.blurrViewGalleryReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootGalleryReshare.getMeasuredHeight()));
    }
}
