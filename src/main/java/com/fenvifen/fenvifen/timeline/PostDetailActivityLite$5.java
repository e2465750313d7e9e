/*
 * Runnable that scrolls to the reply item's bottom minus half the scroll view's measured height,
 * so that bottom lands mid-view. For example, bottom 1500 and height 800 give 1100.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.objects.StatusConversationItem;

final class PostDetailActivityLite$5 implements Runnable {
    private PostDetailActivityLite activity;
    private StatusConversationItem item;

    PostDetailActivityLite$5(PostDetailActivityLite activity, StatusConversationItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        this.activity.scrollView.scrollTo(0, this.item.getBottom() - (this.activity.scrollView.getMeasuredHeight() / 2));
    }
}
