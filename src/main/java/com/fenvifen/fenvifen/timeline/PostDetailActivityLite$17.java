/*
 * Click handler that acts like the system back button for PostDetailActivityLite by calling its
 * onBackPressed.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;

final class PostDetailActivityLite$17 implements View.OnClickListener {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$17(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
