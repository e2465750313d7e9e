/*
 * One-shot layout listener that decides whether PostDetailActivityLite shows its bottom bar, and
 * keeps footerVisible in step with the bar. While the refresh layout is refreshing it does nothing
 * and stays registered, so the next layout pass tries again. Otherwise it applies the rules below
 * and removes itself.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;
import android.view.ViewTreeObserver;

final class PostDetailActivityLite$19 implements ViewTreeObserver.OnGlobalLayoutListener {
    private PostDetailActivityLite activity;
    private View layout;

    PostDetailActivityLite$19(PostDetailActivityLite activity, View layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // A layout wider than 0.7 of its height hides the bottom bar
        boolean wideLayout = 1.0d * this.layout.getWidth() / this.layout.getHeight() > 0.7d;
        if (!this.activity.refreshLayout.isRefreshing()) {
            if (this.activity.pendingItems > 0) {
                // Pending items always hide the bar, whatever the layout shape.
                this.activity.bottomBar.setVisibility(View.GONE);
                this.activity.footerVisible = false;
            } else if (this.activity.footerView != null && this.activity.footerView.getVisibility() == View.VISIBLE && this.activity.pendingItems <= 0) {
                // With skipKeyboardCheck set, the shape test is skipped and the bar keeps its
                // current state.
                if (!this.activity.skipKeyboardCheck) {
                    this.activity.bottomBar.setVisibility(wideLayout ? View.GONE : View.VISIBLE);
                    this.activity.footerVisible= !wideLayout;
                }
                // forceHide overrides the shape test because it runs after it.
                if (this.activity.forceHide) {
                    this.activity.bottomBar.setVisibility(View.GONE);
                    this.activity.footerVisible = false;
                }
            }
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
