package com.fenvifen.fenvifen.timeline;

final class PostDetailActivityLite$3 implements Runnable {
    private PostDetailActivityLite activity;

    PostDetailActivityLite$3(PostDetailActivityLite activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, so this jumps to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
