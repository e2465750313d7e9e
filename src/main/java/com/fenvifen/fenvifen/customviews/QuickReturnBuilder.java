/*
 * Gathers the views, limits and callbacks for a QuickReturnListener through chained setters and
 * creates the listener in build. The listener's constructor copies the package-private fields, so
 * values set after build do not reach a listener that already exists.
 */
package com.fenvifen.fenvifen.customviews;

import android.view.View;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class QuickReturnBuilder {
    /**
     * Mode for the listener's switch: 1 moves the header, secondary and floating views, 2 the
     * footer, 3 all of them; any other value moves nothing.
     */
    final int type;
    OnScrollEndListener scrollEndListener;
    OnScrollPositionListener offsetListener;
    View headerView = null;
    View secondaryView = null;
    ArrayList<View> floatingViews = null;
    /**
     * Lowest header offset, meant to be 0 or negative; at 0 the header does not move.
     */
    int minTranslation = 0;
    View footerView = null;
    /**
     * How far the footer may slide down, in pixels of translation.
     */
    int footerHeight = 0;
    private int defaultType = 1;
    private boolean autoHide = false;

    public QuickReturnBuilder(int type) {
        this.type = type;
    }

    public QuickReturnBuilder setHeaderView(View headerView) {
        this.headerView = headerView;
        return this;
    }

    public QuickReturnBuilder setSecondaryView(View secondaryView) {
        this.secondaryView = secondaryView;
        return this;
    }

    public QuickReturnBuilder setFloatingViews(ArrayList<View> floatingViews) {
        this.floatingViews = floatingViews;
        return this;
    }

    public QuickReturnBuilder setMinTranslation(int minTranslation) {
        this.minTranslation = minTranslation;
        return this;
    }

    public QuickReturnBuilder setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public QuickReturnBuilder setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
        return this;
    }

    public QuickReturnBuilder setAutoHide(boolean autoHide) {
        this.autoHide = true;
        return this;
    }

    public QuickReturnListener build() {
        return new QuickReturnListener(this);
    }

    public QuickReturnBuilder setOffsetListener(OnScrollPositionListener offsetListener) {
        this.offsetListener = offsetListener;
        return this;
    }

    public QuickReturnBuilder setScrollEndListener(OnScrollEndListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
        return this;
    }


}
