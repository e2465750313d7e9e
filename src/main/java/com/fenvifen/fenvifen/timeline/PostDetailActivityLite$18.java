/*
 * Click handler that scrolls PostDetailActivityLite to its top by calling scrollToTarget with
 * ScrollTarget.TOP.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;

final class PostDetailActivityLite$18 implements View.OnClickListener {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$18(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.scrollToTarget(ScrollTarget.TOP);
    }
}
