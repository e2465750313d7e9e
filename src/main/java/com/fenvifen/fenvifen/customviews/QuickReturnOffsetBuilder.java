/*
 * Collects the mode, header, footer and translation limits for a QuickReturnOffsetListener and
 * creates it in build. The listener's constructor reads only the package-private fields type,
 * headerView, minTranslation, footerView and footerHeight.
 */
package com.fenvifen.fenvifen.customviews;

import android.view.View;

import java.util.ArrayList;

/**
 * Builder for the offset listener.
 *
 * @see QuickReturnOffsetListener
 */
public final class QuickReturnOffsetBuilder {
    final int type;
    View headerView = null;
    /**
     * These private fields are not passed on; the listener sets its secondary and floating views
     * to null.
     */
    private View secondaryView = null;
    private ArrayList<View> floatingViews = null;
    /**
     * Lowest header offset, meant to be 0 or negative; at 0 the header stays in place.
     */
    int minTranslation = 0;
    View footerView = null;
    int footerHeight = 0;
    private int defaultType = 1;
    private boolean autoHide = false;

    public QuickReturnOffsetBuilder(int type) {
        this.type = type;
    }

    public QuickReturnOffsetBuilder setHeaderView(View headerView) {
        this.headerView = headerView;
        return this;
    }

    public QuickReturnOffsetBuilder setMinTranslation(int minTranslation) {
        this.minTranslation = minTranslation;
        return this;
    }

    public QuickReturnOffsetBuilder setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public QuickReturnOffsetBuilder setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
        return this;
    }

    public QuickReturnOffsetBuilder setAutoHide(boolean autoHide) {
        this.autoHide = true;
        return this;
    }

    public QuickReturnOffsetListener build() {
        return new QuickReturnOffsetListener(this);
    }


}
