/*
 * Runnable that scrolls PostDetailActivityLite's scroll view all the way down with fullScroll,
 * which may also move focus downward.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;

final class PostDetailActivityLite$9 implements Runnable {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$9(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Jumps to the bottom.
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
