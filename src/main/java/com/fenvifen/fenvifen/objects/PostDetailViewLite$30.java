package com.fenvifen.fenvifen.objects;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves avatar touches to the click listener.
 */
final class PostDetailViewLite$30 implements View.OnTouchListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$30(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
