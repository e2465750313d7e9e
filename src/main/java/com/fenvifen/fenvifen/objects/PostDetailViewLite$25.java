/*
 * Only ACTION_DOWN clears the flag. Move and up events leave it alone, so a long click set during
 * the same touch still blocks the span click that follows.
 */
package com.fenvifen.fenvifen.objects;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears statusClicked when a touch starts, so spans work again after a long press; the touch
 * itself is left to the text view.
 */
final class PostDetailViewLite$25 implements View.OnTouchListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$25(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            postDetailView.statusClicked = false;
        }
        return false;
    }
}
