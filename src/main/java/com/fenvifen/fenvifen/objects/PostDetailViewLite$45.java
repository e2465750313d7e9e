package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.helpers.AppUtils;

import eightbitlab.com.blurview.BlurView;

/**
 * Sizes the URL blur overlay to its root once the image has been laid out. Layout passes that
 * report zero image height keep the listener registered for the next pass.
 */
class PostDetailViewLite$45 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite this$0;
    final BlurView val$blurrViewUrl;
    final RelativeLayout val$rootUrl;

    PostDetailViewLite$45(final PostDetailViewLite this$0, final BlurView val$blurrViewUrl, final RelativeLayout val$rootUrl) {
        this.this$0 = this$0;
        this.val$blurrViewUrl = val$blurrViewUrl;
        this.val$rootUrl = val$rootUrl;
    }

    public void onGlobalLayout() {
        new StringBuilder().append("woyooo : ").append(this.this$0.imgImageUrlPhoto.getHeight()).toString();
        AppUtils.noop();
        if (this.this$0.imgImageUrlPhoto.getHeight() > 0) {
            // Unregister before resizing, because setting layout params triggers another layout
            // pass.
            this.this$0.imgImageUrlPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.val$blurrViewUrl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.val$rootUrl.getMeasuredHeight()));
        }
    }
}
