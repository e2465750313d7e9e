/*
 * Sizes the blur overlay of a URL preview. Once the preview root has been laid out, it removes
 * itself from the view tree observer and gives the overlay full width and the root's measured
 * height.
 */
package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class StatusItemViewNew$18 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew outer;
    final RelativeLayout rootUrl;
    final BlurView blurrViewUrl;

    StatusItemViewNew$18(final StatusItemViewNew outer, final RelativeLayout rootUrl, final BlurView blurrViewUrl) {
        this.outer = outer;
        this.rootUrl = rootUrl;
        this.blurrViewUrl = blurrViewUrl;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removing first keeps this one-shot; setLayoutParams requests a new layout, which would
        // otherwise call this listener again on every pass.
        this.rootUrl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height equals the URL preview's measured height.
        this.blurrViewUrl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootUrl.getMeasuredHeight()));
    }
}
