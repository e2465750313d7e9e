/*
 * Runnable that sets PostDetailActivityLite's vertical scroll position to the given reply item's
 * bottom coordinate, reading that coordinate at the moment it runs.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.objects.StatusConversationItem;

final class PostDetailActivityLite$2 implements Runnable {
    private PostDetailActivityLite activity;
    private StatusConversationItem item;

    PostDetailActivityLite$2(PostDetailActivityLite activity, StatusConversationItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        this.activity.scrollView.scrollTo(0, this.item.getBottom());
    }
}
