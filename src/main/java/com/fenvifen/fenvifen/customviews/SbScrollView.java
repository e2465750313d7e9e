/*
 * Extends the platform ScrollView so that every scroll change, after ScrollView's own handling,
 * also hands the new vertical offset to at most one registered listener.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to one OnOffsetChangedListener (the quick
 * return footer and toolbar use it).
 */
public class SbScrollView extends ScrollView {

    /**
     * Optional; while null, scroll changes are not reported.
     */
    private OnOffsetChangedListener scrollChangedListener;

    public SbScrollView(Context context) {
        super(context);
    }

    public SbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null stops the reports.
     */
    public void setOnScrollChangedListener(OnOffsetChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only t, the absolute vertical offset, is passed on, so a scroll from 120 to 150 reports
        // 150 rather than the change of 30; l, oldl and oldt are dropped.
        if (scrollChangedListener != null) {
            scrollChangedListener.onOffsetChanged(t);
        }
    }
}
