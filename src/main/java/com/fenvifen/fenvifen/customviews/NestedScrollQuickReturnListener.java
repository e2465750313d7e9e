/*
 * Moves a footer view out of sight as a NestedScrollView scrolls down and back in as it scrolls
 * up. Each onNestedScrollChanged call compares the new scroll Y with the last one seen, adds the
 * difference to clamped offsets, and applies them as translations. The offsets persist between
 * calls, so the views follow the gesture rather than jumping. The constructor takes only the mode
 * and the footer settings from the builder and leaves the header, secondary and floating views
 * null.
 */
package com.fenvifen.fenvifen.customviews;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.ArrayList;

/**
 * A listener that can be used in nested scroll view.
 */
public final class NestedScrollQuickReturnListener implements
        OnNestedScrollListener {

    private final int mode;
    private final View headerView;
    private final View secondaryView;
    private final ArrayList<View> floatingViews;
    private final int minTranslation;
    private final View footerView;
    private final int footerHeight;
    /**
     * Scroll Y from the previous call; the delta is taken against it rather than against the
     * oldScrollY argument.
     */
    private int lastScrollY = 0;
    /**
     * Header offset, kept between minTranslation and 0.
     */
    private int currentOffset = 0;
    /**
     * Footer offset, kept between -footerHeight and 0; the footer is translated by its negation,
     * so it moves down.
     */
    private int secondaryOffset = 0;

    /**
     * Constructor
     */
    public NestedScrollQuickReturnListener(NestedScrollQuickReturnBuilder builder) {
        this.mode = builder.type;
        this.headerView = null;
        this.secondaryView = null;
        this.floatingViews = null;
        // With minTranslation 0, the header offset in modes 1 and 3 is clamped to 0 and never
        // moves.
        this.minTranslation = 0;
        this.footerView = builder.footerView;
        this.footerHeight = builder.footerHeight;
    }

    @Override
    public void onNestedScrollChanged(NestedScrollView v, int scrollY, int oldScrollY) {

        // Positive when scrolling back toward the top and negative when scrolling down; moving
        // from 300 to 350 gives -50.
        int diff = lastScrollY - scrollY;
        if (diff != 0) {

            switch (mode) {
                case 1: // header views only

                    if (diff < 0) { // SCROLL DOWN

                        // Scrolling down only lowers the offset and stops at minTranslation;
                        // offset -20, diff -50 and minTranslation -100 give -70.
                        currentOffset = Math.max(currentOffset + diff, minTranslation);

                    } else { // SCROLL UP

                        // Scrolling up raises the offset but never past 0, so the header returns
                        // to its resting place; -70 with diff 100 gives 0.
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
                        // With footerHeight 120, downward steps of -50 and then -100 from 0 give
                        // -50 and then -120, so the footer ends 120 px below its place.
                        secondaryOffset = Math.max(secondaryOffset + diff, -footerHeight);

                    } else { // SCROLL UP
                        // An upward step of 30 from -120 gives -90, bringing the footer 30 px back
                        // up.
                        secondaryOffset = Math.min(Math.max(secondaryOffset + diff, -footerHeight), 0);

                    }

                    if (footerView != null) {
                        footerView.setTranslationY(-secondaryOffset);
                    }

                    break;

                case 3: // header and footer views

                    if (diff < 0) { // SCROLL DOWN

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

        // Updated even when the delta is zero, so the next call measures from this position.
        lastScrollY = scrollY;
    }

}
