package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class StatusItemViewNew$19 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew this$0;
    final RelativeLayout val$rootGalleryReshare;
    final BlurView val$blurrViewGalleryReshare;

    StatusItemViewNew$19(final StatusItemViewNew this$0, final RelativeLayout val$rootGalleryReshare, final BlurView val$blurrViewGalleryReshare) {
        this.this$0 = this$0;
        this.val$rootGalleryReshare = val$rootGalleryReshare;
        this.val$blurrViewGalleryReshare = val$blurrViewGalleryReshare;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removed first so only the first layout pass sizes the overlay for the reshared gallery.
        this.val$rootGalleryReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height equals the reshared gallery's measured height.
        this.val$blurrViewGalleryReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootGalleryReshare.getMeasuredHeight()));
    }
}
