/*
 * Stretches the reshared URL preview's blur overlay to its container's measured height, once,
 * after layout.
 */
package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class PostDetailViewLite$49 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite postDetailView;
    final BlurView blurrViewUrlReshare;
    final RelativeLayout rootUrlReshare;

    PostDetailViewLite$49(final PostDetailViewLite postDetailView, final RelativeLayout rootUrlReshare, final BlurView blurrViewUrlReshare) {
        this.postDetailView = postDetailView;
        this.rootUrlReshare = rootUrlReshare;
        this.blurrViewUrlReshare = blurrViewUrlReshare;
    }

    public void onGlobalLayout() {
        // The listener unregisters before setting layout params, so the layout pass those params
        // cause does not call it again. It resizes on the first pass even if the height is still
        // 0.
        this.rootUrlReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.blurrViewUrlReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootUrlReshare.getMeasuredHeight()));
    }
}
