/*
 * Collects settings for a NestedScrollQuickReturnListener through chained setters. Only type,
 * footerView and footerHeight are package-visible, and those are the fields the listener's
 * constructor reads.
 */
package com.fenvifen.fenvifen.customviews;

import android.view.View;

import java.util.ArrayList;

/**
 * Builder for the nested scroll listener.
 *
 * @see NestedScrollQuickReturnListener
 */
public final class NestedScrollQuickReturnBuilder {
    /**
     * Selects the listener's mode: 1 moves header views, 2 the footer, 3 both.
     */
    final int type;
    View footerView = null;
    int footerHeight = 0;
    private View headerView = null;
    private View secondaryView = null;
    private ArrayList<View> floatingViews = null;
    private int minTranslation = 0;
    private int defaultType = 1;
    private boolean autoHide = false;

    public NestedScrollQuickReturnBuilder(int type) {
        this.type = type;
    }

    public NestedScrollQuickReturnBuilder setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public NestedScrollQuickReturnBuilder setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
        return this;
    }

    public NestedScrollQuickReturnBuilder setAutoHide(boolean autoHide) {
        this.autoHide = true;
        return this;
    }


}
