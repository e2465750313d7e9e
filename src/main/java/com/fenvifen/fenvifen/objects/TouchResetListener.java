package com.fenvifen.fenvifen.objects;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears statusClicked at the start of each touch so spans work again after a long press.
 */
class TouchResetListener implements View.OnTouchListener {
    final PostDetailView detailView;

    TouchResetListener(PostDetailView view) {
        detailView = view;
    }

    // This method will be invoked when the current view is touched
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            detailView.statusClicked = false;
        }
        // Returns false so the touch still reaches click and long-click handling.
        return false;
    }
}
