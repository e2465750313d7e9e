package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class StatusItemViewNew$20 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew this$0;
    final RelativeLayout val$rootUrlReshare;
    final BlurView val$blurrViewUrlReshare;

    StatusItemViewNew$20(final StatusItemViewNew this$0, final RelativeLayout val$rootUrlReshare, final BlurView val$blurrViewUrlReshare) {
        this.this$0 = this$0;
        this.val$rootUrlReshare = val$rootUrlReshare;
        this.val$blurrViewUrlReshare = val$blurrViewUrlReshare;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removed first so only the first layout pass sizes the reshared URL overlay.
        this.val$rootUrlReshare.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height equals the reshared URL preview's measured height.
        this.val$blurrViewUrlReshare.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootUrlReshare.getMeasuredHeight()));
    }
}
