/*
 * Runnable that hands off to scrollAfterLoad with false when scrollToBottom is set, and otherwise
 * jumps the scroll view to its bottom with fullScroll.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;

final class PostDetailActivityLite$23 implements Runnable {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$23(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.scrollToBottom) {
            PostDetailActivityLite.scrollAfterLoad(this.activity, false);
        } else {
            this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
