package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

/**
 * Sizes the gallery blur overlay after layout, once the gallery's measured height is known.
 */
class StatusItemViewNew$17 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew outer;
    final RelativeLayout rootGallery;
    final BlurView blurrViewGallery;

    StatusItemViewNew$17(final StatusItemViewNew outer, final RelativeLayout rootGallery, final BlurView blurrViewGallery) {
        this.outer = outer;
        this.rootGallery = rootGallery;
        this.blurrViewGallery = blurrViewGallery;
    }
    
    @Override
    public void onGlobalLayout() {
        // One-shot: size the blur overlay to the gallery once it has been measured
        this.rootGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height copies the gallery, so a 480px gallery gets a 480px
        // overlay.
        this.blurrViewGallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootGallery.getMeasuredHeight()));
    }
}
