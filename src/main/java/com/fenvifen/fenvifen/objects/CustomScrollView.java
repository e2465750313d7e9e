/*
 * Scroll container that calls a LoadMoreListener when the view is scrolled exactly to the bottom
 * of its last child. It also carries a page counter that callers advance or reset themselves
 * between loads.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvifen.fenvifen.customviews.SbScrollView;
import com.fenvifen.fenvifen.helpers.AppUtils;

public class CustomScrollView extends SbScrollView {
    /**
     * Starts at 0 and is changed only by updatePageNumber and setPageNumber, never by scrolling.
     */
    private int pageNumber = 0;
    private CustomScrollView.LoadMoreListener loadMoreListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void updatePageNumber() {
        pageNumber++;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }


    public int getPageNumber() {
        new StringBuilder("pageNumber : ").append(String.valueOf(pageNumber));
        AppUtils.noop();
        return pageNumber;
    }

    private int mPrevScrollY = 0;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Assumes at least one child; the last child is the one measured against the viewport.
        View view = getChildAt(getChildCount() - 1);
        // Distance between the child's bottom and the viewport's bottom edge. For example, child
        // top 0, bottom 2000, height 800 and scrollY 1200 give 0, which fires onLoadMore.
        int diff = (view.getBottom() - (getHeight() + getScrollY() + view.getTop()));

        if (diff == 0) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener1) {
        this.loadMoreListener = loadMoreListener1;
    }
}
