package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import eightbitlab.com.blurview.BlurView;

class StatusItemViewNew$18 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final StatusItemViewNew this$0;
    final RelativeLayout val$rootUrl;
    final BlurView val$blurrViewUrl;

    StatusItemViewNew$18(final StatusItemViewNew this$0, final RelativeLayout val$rootUrl, final BlurView val$blurrViewUrl) {
        this.this$0 = this$0;
        this.val$rootUrl = val$rootUrl;
        this.val$blurrViewUrl = val$blurrViewUrl;
    }
    
    @Override
    public void onGlobalLayout() {
        // Removed first so the overlay is sized once, not again on every later layout pass.
        this.val$rootUrl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Height equals the URL preview's measured height.
        this.val$blurrViewUrl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootUrl.getMeasuredHeight()));
    }
}
