/*
 * Touch listener for the avatar that never consumes the event: returning false lets the view go on
 * to deliver the tap to its click listener.
 */
package com.fenvifen.fenvifen.objects;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves avatar touches to the click listener.
 */
final class PostDetailViewLite$30 implements View.OnTouchListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$30(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
