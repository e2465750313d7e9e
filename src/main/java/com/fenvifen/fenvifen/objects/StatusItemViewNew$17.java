package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

/**
 * Sizes the gallery blur overlay after layout, once the gallery's measured height is known.
 */
class StatusItemViewNew$17 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew this$0;
    final RelativeLayout val$rootGallery;
    final BlurView val$blurrViewGallery;

    StatusItemViewNew$17(final StatusItemViewNew this$0, final RelativeLayout val$rootGallery, final BlurView val$blurrViewGallery) {
        this.this$0 = this$0;
        this.val$rootGallery = val$rootGallery;
        this.val$blurrViewGallery = val$blurrViewGallery;
    }
    
    @Override
    public void onGlobalLayout() {
        // One-shot: size the blur overlay to the gallery once it has been measured
        this.val$rootGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height copies the gallery, so a 480px gallery gets a 480px
        // overlay.
        this.val$blurrViewGallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootGallery.getMeasuredHeight()));
    }
}
