package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

/**
 * Sizes the gallery reshare blur overlay to its root's measured height.
 */
class PostDetailViewLite$47 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite this$0;
    final BlurView val$blurrViewGalleryReshare;
    final RelativeLayout val$rootGalleryReshare;

    PostDetailViewLite$47(final PostDetailViewLite this$0, final RelativeLayout val$rootGalleryReshare, final BlurView val$blurrViewGalleryReshare) {
        this.this$0 = this$0;
        this.val$rootGalleryReshare = val$rootGalleryReshare;
        this.val$blurrViewGalleryReshare = val$blurrViewGalleryReshare;
    }

    public void onGlobalLayout() {
        // Removed on the first pass without a height check, so the blur takes whatever height the
        // root has measured at that moment.
        this.val$rootGalleryReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.val$blurrViewGalleryReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootGalleryReshare.getMeasuredHeight()));
    }
}
