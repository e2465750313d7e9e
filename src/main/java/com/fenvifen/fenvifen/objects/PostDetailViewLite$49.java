package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

/**
 * Sizes the URL reshare blur overlay to its root's measured height.
 */
class PostDetailViewLite$49 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite this$0;
    final BlurView val$blurrViewUrlReshare;
    final RelativeLayout val$rootUrlReshare;

    PostDetailViewLite$49(final PostDetailViewLite this$0, final RelativeLayout val$rootUrlReshare, final BlurView val$blurrViewUrlReshare) {
        this.this$0 = this$0;
        this.val$rootUrlReshare = val$rootUrlReshare;
        this.val$blurrViewUrlReshare = val$blurrViewUrlReshare;
    }

    public void onGlobalLayout() {
        // Removed on the first pass without a height check, so the blur takes whatever height the
        // root has measured at that moment.
        this.val$rootUrlReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.val$blurrViewUrlReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootUrlReshare.getMeasuredHeight()));
    }
}
