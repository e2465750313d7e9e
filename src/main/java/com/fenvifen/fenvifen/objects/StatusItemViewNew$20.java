/*
 * Sizes the blur overlay over a reshared post's URL preview. It waits for the preview root's first
 * global layout, detaches itself, then gives the overlay full width and the root's measured
 * height.
 */
package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class StatusItemViewNew$20 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew outer;
    final RelativeLayout rootUrlReshare;
    final BlurView blurrViewUrlReshare;

    StatusItemViewNew$20(final StatusItemViewNew outer, final RelativeLayout rootUrlReshare, final BlurView blurrViewUrlReshare) {
        this.outer = outer;
        this.rootUrlReshare = rootUrlReshare;
        this.blurrViewUrlReshare = blurrViewUrlReshare;
    }
    
    @Override
    public void onGlobalLayout() {
        // The measured height is read inside the layout callback because, before the view has been
        // measured, getMeasuredHeight returns 0 and the overlay would collapse.
        this.rootUrlReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height equals the reshared URL preview's measured height.
        this.blurrViewUrlReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootUrlReshare.getMeasuredHeight()));
    }
}
