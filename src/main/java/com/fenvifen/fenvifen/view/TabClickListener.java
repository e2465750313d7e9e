/*
 * Callback a SlidingTabLayout calls with the index of a tapped tab.
 */
package com.fenvifen.fenvifen.view;

/**
 * Told when the user taps a tab of a SlidingTabLayout, after the pager has moved to it.
 */
public interface TabClickListener {
    void onTabClick(int position);
}
