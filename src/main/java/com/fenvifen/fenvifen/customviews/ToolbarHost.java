package com.fenvifen.fenvifen.customviews;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fenvifen.fenvifen.view.SlidingTabLayout;

/**
 * A common interface to access various UI features.
 */
public interface ToolbarHost {

    /**
     * Return the toolbar it hosts.
     */
    Toolbar getToolbar();

    /**
     * Return the SlidingTabLayout it hosts.
     */
    SlidingTabLayout getSlidingTabLayout();

    /**
     * Return the Header View it hosts.
     */
    View getHeaderView();
}
