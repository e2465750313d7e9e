/*
 * Resizes a URL preview's blur overlay to match its container once the preview image has been laid
 * out. It stays registered as a layout listener until the image reports a nonzero height. It then
 * unregisters itself and gives the blur view full width and the container's measured height.
 */
package com.fenvifen.fenvifen.objects;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.helpers.AppUtils;

import eightbitlab.com.blurview.BlurView;

class PostDetailViewLite$45 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite postDetailView;
    final BlurView blurrViewUrl;
    final RelativeLayout rootUrl;

    PostDetailViewLite$45(final PostDetailViewLite postDetailView, final BlurView blurrViewUrl, final RelativeLayout rootUrl) {
        this.postDetailView = postDetailView;
        this.blurrViewUrl = blurrViewUrl;
        this.rootUrl = rootUrl;
    }

    public void onGlobalLayout() {
        new StringBuilder().append("woyooo : ").append(this.postDetailView.imgImageUrlPhoto.getHeight()).toString();
        AppUtils.noop();
        // A layout pass where the image height is still 0 does nothing and leaves the listener
        // registered, so the resize waits until the image has a real size.
        if (this.postDetailView.imgImageUrlPhoto.getHeight() > 0) {
            // Unregister before resizing, because setting layout params triggers another layout
            // pass.
            this.postDetailView.imgImageUrlPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.blurrViewUrl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.rootUrl.getMeasuredHeight()));
        }
    }
}
