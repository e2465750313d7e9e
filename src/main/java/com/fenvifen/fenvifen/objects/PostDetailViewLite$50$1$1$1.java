/*
 * Runs when leaving the group is confirmed: it walks up three enclosing listeners to the post view
 * and sends the group "unfollow" action.
 */
package com.fenvifen.fenvifen.objects;

class PostDetailViewLite$50$1$1$1 implements Runnable {
    final PostDetailViewLite$50$1$1 outer;

    PostDetailViewLite$50$1$1$1(final PostDetailViewLite$50$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.outer.outer.postDetailView.goActionGroup("unfollow");
    }
}
