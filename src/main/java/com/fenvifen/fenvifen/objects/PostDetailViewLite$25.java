package com.fenvifen.fenvifen.objects;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears statusClicked when a touch starts, so spans work again after a long press; the touch
 * itself is left to the text view.
 */
final class PostDetailViewLite$25 implements View.OnTouchListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$25(PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this$0.statusClicked = false;
        }
        return false;
    }
}
