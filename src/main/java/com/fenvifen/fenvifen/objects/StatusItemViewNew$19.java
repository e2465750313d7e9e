/*
 * Sizes the blur overlay over a reshared post's gallery. After the first global layout of the
 * gallery root, the listener removes itself and sets the overlay to full width and the root's
 * measured height, so an 800px gallery gets an 800px overlay.
 */
package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class StatusItemViewNew$19 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew outer;
    final RelativeLayout rootGalleryReshare;
    final BlurView blurrViewGalleryReshare;

    StatusItemViewNew$19(final StatusItemViewNew outer, final RelativeLayout rootGalleryReshare, final BlurView blurrViewGalleryReshare) {
        this.outer = outer;
        this.rootGalleryReshare = rootGalleryReshare;
        this.blurrViewGalleryReshare = blurrViewGalleryReshare;
    }
    
    @Override
    public void onGlobalLayout() {
        // This must run before setLayoutParams, because that call requests another layout pass
        // that would fire this listener again.
        this.rootGalleryReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height equals the reshared gallery's measured height.
        this.blurrViewGalleryReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootGalleryReshare.getMeasuredHeight()));
    }
}
