/*
 * Moves a header and a footer from a stream of absolute offsets delivered through onOffsetChanged.
 * Each call turns the change since the previous offset into a delta. It adds that delta to stored
 * offsets clamped to [minTranslation, 0] and [-footerHeight, 0] and applies them as translations.
 * The offsets persist between calls, and the first call measures from 0.
 */
package com.fenvifen.fenvifen.customviews;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.ArrayList;

@SuppressWarnings("all")
/**
 * Moves header and footer views along with a scroll offset.
 */
public final class QuickReturnOffsetListener implements
        OnOffsetChangedListener {

    private final int mode;
    private final View headerView;
    private final View secondaryView;
    private final ArrayList<View> floatingViews;
    private final int minTranslation;
    private final View footerView;
    private final int footerHeight;
    private int lastScrollY = 0;
    private int currentOffset = 0;
    private int secondaryOffset = 0;

    /**
     * Constructor
     */
    public QuickReturnOffsetListener(QuickReturnOffsetBuilder builder) {
        this.mode = builder.type;
        this.headerView = builder.headerView;
        // Only the header and footer come from the builder; the secondary and floating views stay
        // null, so their branches below do nothing.
        this.secondaryView = null;
        this.floatingViews = null;
        this.minTranslation = builder.minTranslation;
        this.footerView = builder.footerView;
        this.footerHeight = builder.footerHeight;
    }

    @Override
    public void onOffsetChanged(int scrollY) {

        // A rising offset gives a negative delta and hides the views; going from 0 to 40 gives
        // -40.
        int diff = lastScrollY - scrollY;
        if (diff != 0) {

            switch (mode) {
                case 1: // header views only

                    if (diff < 0) { // SCROLL DOWN

                        // With minTranslation -56 and an offset of 0, a delta of -40 gives -40,
                        // and another -40 stops at -56.
                        currentOffset = Math.max(currentOffset + diff, minTranslation);

                    } else { // SCROLL UP

                        // A positive delta brings the header back, never past 0; -56 with 30 gives
                        // -26.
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
                        secondaryOffset = Math.max(secondaryOffset + diff, -footerHeight);

                    } else { // SCROLL UP
                        // With footerHeight 80 and an offset of -80, a delta of 20 gives -60, and
                        // the footer is translated down by 60.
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

        // Stored on every call, even without movement, so the next delta starts here.
        lastScrollY = scrollY;
    }

}
