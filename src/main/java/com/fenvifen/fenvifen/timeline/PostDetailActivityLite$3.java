/*
 * Runnable that moves PostDetailActivityLite's scroll view to its very end with fullScroll, which
 * can also move focus to the last focusable child.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;

final class PostDetailActivityLite$3 implements Runnable {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$3(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Jumps to the bottom.
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
