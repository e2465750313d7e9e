/*
 * Global layout listener that, after root's first layout, gives blurView full width and root's
 * measured height, so the cover matches the gallery.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Once the gallery is laid out, sizes its blur cover to the same height (once).
 */
final class PostDetailViewLite$41 implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailViewLite postDetailView;
    final View root;
    final View blurView;

    PostDetailViewLite$41(PostDetailViewLite postDetailView, View root, View blurView) {
        this.postDetailView = postDetailView;
        this.root = root;
        this.blurView = blurView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs once; the new layout params trigger another layout pass that
        // would otherwise call it again.
        root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        blurView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, root.getMeasuredHeight()));
    }
}
