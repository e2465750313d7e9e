/*
 * Builds one tab per page title of a ViewPager's adapter into an inner LinearLayout inside a
 * horizontal scroll view, and keeps that row in step with the pager. setViewPager fills the strip
 * and registers a single PageListener. While swiping, that listener moves the drawn bar and the
 * scroll position and marks the selected tab, then forwards each callback to the outside page
 * listener. The tab layout and the even-width setting are read only while tabs are built, so
 * setCustomTabView and setDistributeEvenly must come before setViewPager to take effect.
 */
package com.fenvifen.fenvifen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs above a ViewPager, one per page title, with a coloured bar under the selected tab.
 * Tapping a tab moves the pager there and tells the TabClickListener; page changes are passed on to
 * the listener given to setOnPageChangeListener. Tabs are built when setViewPager is called; a
 * pager without adapter gives no tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    /**
     * One listener instance for the view's whole life, so the same object can be removed from an
     * old pager when another one is set.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabClickListener tabClickListener;
    /**
     * 0 means no custom layout, and then tabs are plain centred TextViews.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // which gives weighted tabs room to share.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The first colour is used for the bar under the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // At least one colour must be passed; only colors[0] is read, and invalidate redraws the
        // bar in it.
        tabStrip.paint.setColor(colors[0]);
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Each tab is inflated from layoutResId and its title put in the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs go first, so calling this again rebuilds the row instead of adding a second
        // set. The old pager also loses this listener, so it stops moving the bar.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // The listener stays attached even without an adapter, so page events still reach the
        // outside listener although no tab exists.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If textViewId is not found, title is null and the tab is still added, only
                // without a title.
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                tab = title;
            }
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            // Even mode gives each tab width 0 and weight 1, so four tabs on a 1000 px strip get
            // 250 px each; otherwise each tab is as wide as its content.
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                }
            });
            // Marks the current page's tab before any page event arrives, so selected-state
            // drawables show it from the start.
            tab.setSelected(i == pager.getCurrentItem());
            tabStrip.addView(tab, lp);
        }
        // Puts the bar fully under the current page, with no offset.
        tabStrip.select(pager.getCurrentItem(), 0f);
    }

    /**
     * Moves the bar with the pager and forwards the callbacks.
     */
    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager can report a position that has no tab, for instance when its adapter has
            // grown since the tabs were built; then only the callback is forwarded.
            if (position < tabStrip.getChildCount()) {
                tabStrip.select(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                // Scrolls so the point the bar has reached sits a third of the way in. Tab left
                // 300, width 200, offset 0.5 and a 900 px view give 300 + 100 - 300 = 100.
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the chosen tab keeps the selected state; every other tab is cleared.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            // Offset 0 makes the bar rest fully under the chosen tab.
            tabStrip.select(position, 0f);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs' row; draws the selection bar under the selected tab (between two tabs while
     * swiping).
     */
    private static final class TabStrip extends LinearLayout {
        final Paint paint = new Paint();
        private int selected;
        /**
         * Fraction from 0 to 1 of the way from the selected tab toward the next one, as
         * onPageScrolled reports it.
         */
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw when it has no background; without this call the bar would
            // never be drawn.
            setWillNotDraw(false);
            paint.setColor(0xFF33B5E5);
        }

        void select(int position, float positionOffset) {
            selected = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Covers an empty strip, or a selection left over from a pager that had more pages.
            if (selected >= getChildCount()) {
                return;
            }
            View tab = getChildAt(selected);
            float left = tab.getLeft();
            float right = tab.getRight();
            // Moves both edges toward the next tab: tab 0 spanning 0–100, tab 1 spanning 100–250
            // and offset 0.4 give a bar from 40 to 160. The last tab has no next one, so its bar
            // never slides.
            if (offset > 0f && selected < getChildCount() - 1) {
                View next = getChildAt(selected + 1);
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // Bar height of 3 dp in pixels, 6 px at density 2, drawn flush with the bottom edge.
            float bar = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - bar, right, getHeight(), paint);
        }
    }
}
