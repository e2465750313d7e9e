package com.fenvifen.fenvifen.objects;

/**
 * Runs after the user confirms leaving the group, and sends an unfollow.
 */
class PostDetailViewLite$50$1$1$1 implements Runnable {
    final PostDetailViewLite$50$1$1 this$3;

    PostDetailViewLite$50$1$1$1(final PostDetailViewLite$50$1$1 this$3) {
        this.this$3 = this$3;
    }

    @Override
    public void run() {
        this.this$3.this$2.this$1.this$0.goActionGroup("unfollow");
    }
}
