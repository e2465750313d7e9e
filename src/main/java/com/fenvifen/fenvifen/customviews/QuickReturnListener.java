/*
 * Watches an AbsListView and moves header and footer views with the scroll. It also reports the
 * first visible position and signals when the list nears or reaches its end. Each onScroll call
 * first notifies the offset listener and any delegated scroll listeners, then derives a scroll
 * offset from the list and compares it with the last one. From that delta it updates clamped
 * offsets for the header group and the footer. The end callback is held back after disableLoadMore
 * until onScrollStateChanged sees a touch scroll.
 */
package com.fenvifen.fenvifen.customviews;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
/**
 * Scroll listener for a list that moves header and footer views along with the scrolling.
 */
public final class QuickReturnListener implements OnScrollListener {

    /**
     * Taken from the builder's type: 1 moves the header group, 2 the footer, 3 both; other values
     * leave the views where they are.
     */
    private final int mode;
    private final View headerView;
    private final View secondaryView;
    private final ArrayList<View> floatingViews;
    private final int minTranslation;
    private final View footerView;
    private final int footerHeight;
    /**
     * Offset from the previous onScroll call, used to compute the delta.
     */
    private int lastScrollY = 0;
    /**
     * Kept between minTranslation and 0 and applied to the header, secondary and floating views
     * alike.
     */
    private int currentOffset = 0;
    /**
     * Kept between -footerHeight and 0; the footer is translated by its negation, so it moves down
     * out of view.
     */
    private int secondaryOffset = 0;
    private OnScrollEndListener scrollEndListener;
    private OnScrollPositionListener offsetListener;
    /** Set while a pager swipe moves the list; the user's next scroll clears it. */
    private boolean loadMoreDisabled;

    //list of listeners to notify
    private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    /**
     * Constructor
     */
    QuickReturnListener(QuickReturnBuilder builder) {
        this.mode = builder.type;
        this.headerView = builder.headerView;
        this.secondaryView = builder.secondaryView;
        this.floatingViews = builder.floatingViews;
        this.minTranslation = builder.minTranslation;
        this.footerView = builder.footerView;
        this.footerHeight = builder.footerHeight;
        this.scrollEndListener = builder.scrollEndListener;
        this.offsetListener = builder.offsetListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int scrollState) {
        // Only a finger-driven scroll re-arms the end callback; other states leave the flag as it
        // is.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            loadMoreDisabled = false;
        }
        //delegate to other listeners
        for (OnScrollListener listener : scrollListeners) {
            listener.onScrollStateChanged(list, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // The offset listener receives the first visible item position, not a pixel offset.
        if (offsetListener != null) {
            offsetListener.onScrollOffsetChanged(firstVisibleItem);
        }

        //delegate to other listeners
        for (OnScrollListener listener : scrollListeners) {
            listener.onScroll(list, firstVisibleItem, visibleItemCount, totalItemCount);
        }


        // List offset measured by ViewUtils. The diff below is positive when moving back toward
        // the top: going from 400 to 380 gives 20.
        int scrollY = ViewUtils.getListScrollOffset(list);
        int diff = lastScrollY - scrollY;


        if (diff != 0) {

            switch (mode) {
                case 1: // header views only

                    if (diff < 0) { // SCROLL DOWN

                        // Offset -10, diff -30 and minTranslation -60 give -40; a further step of
                        // -30 stops at -60.
                        currentOffset = Math.max(currentOffset + diff, minTranslation);

                    } else { // SCROLL UP

                        currentOffset = Math.min(Math.max(currentOffset + diff, minTranslation), 0);

                    }
                    if (headerView != null) {
                        headerView.setTranslationY(currentOffset);
                    }

                    new StringBuilder("AF Y ").append(currentOffset);
                    AppUtils.noopWarn();

                    if (secondaryView != null) {
                        secondaryView.setTranslationY(currentOffset);
                    }

                    if (floatingViews != null) {
                        for (View floatingView : floatingViews) {
                            if (floatingView != null) {
                                floatingView.setTranslationY(currentOffset);
                            }
                        }
                    }

                    break;

                case 2: // footer view only

                    if (diff < 0) { // SCROLL DOWN
                        // With footerHeight 100, a downward step of 40 gives -40, so the footer
                        // drops 40 px; larger steps stop at -100.
                        secondaryOffset = Math.max(secondaryOffset + diff, -footerHeight);

                    } else { // SCROLL UP
                        secondaryOffset = Math.min(Math.max(secondaryOffset + diff, -footerHeight), 0);

                    }

                    if (footerView != null) {
                        footerView.setTranslationY(-secondaryOffset);
                    }

                    break;

                case 3: // header and footer views

                    if (diff < 0) { // SCROLL DOWN

                        // Both offsets follow the same delta but keep their own limits.
                        currentOffset = Math.max(currentOffset + diff, minTranslation);
                        secondaryOffset = Math.max(secondaryOffset + diff, -footerHeight);

                    } else { // SCROLL UP

                        currentOffset = Math.min(Math.max(currentOffset + diff, minTranslation), 0);
                        secondaryOffset = Math.min(Math.max(secondaryOffset + diff, -footerHeight), 0);

                    }
                    if (headerView != null) {
                        headerView.setTranslationY(currentOffset);
                    }

                    if (secondaryView != null) {
                        secondaryView.setTranslationY(currentOffset);
                    }

                    if (floatingViews != null) {
                        for (View floatingView : floatingViews) {
                            if (floatingView != null) {
                                floatingView.setTranslationY(currentOffset);
                            }
                        }
                    }

                    if (footerView != null) {
                        footerView.setTranslationY(-secondaryOffset);
                    }

                    break;

            }

        }

        //end of list call
        if (scrollEndListener != null && !loadMoreDisabled) {

            int last = firstVisibleItem + visibleItemCount;
            // This holds when exactly 10 items remain from the first visible one, for example a
            // total of 50 with position 40 first visible.
            boolean nearBottom = (last != 0) && (totalItemCount != 0) && (totalItemCount - firstVisibleItem == 10);

            // Checked on every onScroll call, so the callback may run many times while the list
            // stays at one of these positions. An empty list, with last and total both 0, also
            // matches.
            if (nearBottom || (last == totalItemCount)) {
                scrollEndListener.onScrollEnd();
            }
        }

        // Saved even when nothing moved, so the next delta starts from here.
        lastScrollY = scrollY;
    }

    /**
     * Keeps the end-of-list callback from firing until the user scrolls the list again.
     */
    public void disableLoadMore() {
        // Stays in effect until onScrollStateChanged sees a touch scroll.
        loadMoreDisabled = true;
    }

    /**
     * Returns every configured view to translation 0 but keeps currentOffset and secondaryOffset,
     * so the next scroll step continues from the stored values.
     */
    public void resetTranslation() {
        if (headerView != null) {
            headerView.setTranslationY(0);
        }
        if (secondaryView != null) {
            secondaryView.setTranslationY(0);
        }
        if (floatingViews != null) {
            for (View floatingView : floatingViews) {
                if (floatingView != null) {
                    floatingView.setTranslationY(0);
                }
            }
        }
        if (footerView != null) {
            footerView.setTranslationY(0);
        }
    }

}
