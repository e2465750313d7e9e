/*
 * A ScrollView that runs a stored Runnable whenever a scroll change leaves the bottom edge of its
 * last child exactly at the bottom of the visible area.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private Runnable bottomReachedAction;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Distance is the last child's bottom minus visible height plus scroll offset; e.g. bottom
        // 2000, height 800 and scrollY 1200 give 0, so the action runs on each scroll change that
        // lands there.
        int newDistanceToEnd = getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY());

        // If we've reached the end of the inner view, notify our listener
        if (newDistanceToEnd == 0 && bottomReachedAction != null) {
            bottomReachedAction.run();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public final void setOnBottomReachedListener(Runnable action) {
        bottomReachedAction = action;
    }
}
