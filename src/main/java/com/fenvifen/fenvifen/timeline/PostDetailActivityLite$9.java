package com.fenvifen.fenvifen.timeline;

final class PostDetailActivityLite$9 implements Runnable {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$9(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, so this jumps to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
