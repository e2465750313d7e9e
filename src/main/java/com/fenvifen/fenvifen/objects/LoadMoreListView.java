/*
 * Extends a list view so that scrolling to its end asks a listener for the next page. The view
 * registers itself as its own scroll listener and forwards every scroll callback to an optional
 * outside listener. When a drag or fling reaches the last row, it shows the footer spinner, raises
 * a loading flag, bumps a page counter and calls the load-more listener. The caller must call
 * onLoadMoreComplete once the page has arrived, or no further load fires.
 */
package com.fenvifen.fenvifen.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "LoadMoreListView";


    private OnLoadMoreListener mOnLoadMoreListener;
    private RelativeLayout mFooterView;
    private ProgressBar mProgressBarLoadMore;
    private LayoutInflater mInflater;

    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, so no load can fire until a scroll state change has
     * been seen.
     */
    private int mCurrentScrollState;
    private OnScrollListener mOnScrollListener;
    /**
     * Page counter handed to callers: it starts at 1 and goes up by one on each load, so the first
     * load asks for page 2.
     */
    private int pagingNumber = 1;
    /**
     * Guards against repeated loads while a page is in flight. It is set by onScroll and
     * shutDownLoadMore and cleared only by onLoadMoreComplete.
     */
    private boolean isOnLoadingMore = false;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer, this, false);
        mFooterView.setVisibility(View.VISIBLE);
        mProgressBarLoadMore = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);
        addFooterView(mFooterView);
        // Calls super directly because the overridden setOnScrollListener only stores an outside
        // listener; this keeps the view itself as the real scroll listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored rather than passed to super, so outside code can follow scrolling without
        // replacing the load-more handling.
        mOnScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        mOnLoadMoreListener = l;
    }


    @SuppressLint("ShowToast")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mOnLoadMoreListener != null) {
            // Every row, footer included, is on screen, for example 5 items plus footer gives 6
            // visible of 6 total. With nothing further to scroll to, the spinner is hidden and no
            // load fires.
            if (visibleItemCount == totalItemCount) {
                mProgressBarLoadMore.setVisibility(View.GONE);
                return;
            }

            // True when the last visible row is the last row: first 14 plus visible 6 gives 20,
            // which meets a total of 20.
            boolean loadMore =
                    firstVisibleItem + visibleItemCount >= totalItemCount;
            // Fires only while no load is pending and the list is being dragged or flung, so
            // layout passes alone do not start a load.
            if (!isOnLoadingMore && loadMore && !(mCurrentScrollState == SCROLL_STATE_IDLE)) {
                AppUtils.noop();
                mProgressBarLoadMore.setVisibility(View.VISIBLE);
                isOnLoadingMore = true;
                onLoadMore();
            }
        }
    }


    public void setModeLoadMore(int post_type) {
        // Post type 9110 or 911 gives the spinner the red drawable; any other value gives the
        // black one.
        if (post_type == 9110 || post_type == 911) {
            mProgressBarLoadMore.setIndeterminateDrawable(getResources().getDrawable(R.drawable.costum_progress_bar_red));
        } else {
            mProgressBarLoadMore.setIndeterminateDrawable(getResources().getDrawable(R.drawable.costum_progress_bar_black));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Recorded before forwarding so the next onScroll sees the current state.
        mCurrentScrollState = scrollState;

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onLoadMore() {
        Log.d(TAG, "onLoadMore");

        this.setCanLoadMore(true);
        // Incremented before the listener runs, so a listener reading getPagingNumber gets the
        // page to fetch.
        pagingNumber += 1;
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        isOnLoadingMore = false;
    }

    /**
     * This and disableLoadmore only toggle the spinner; the loading flag is left as it is.
     */
    public void enableLoadmore() {
        mProgressBarLoadMore.setVisibility(VISIBLE);
    }

    public void disableLoadmore() {
        mProgressBarLoadMore.setVisibility(GONE);
    }

    public int getPagingNumber() {
        return pagingNumber;
    }

    public void setPagingNumber(int pagingNumber) {
        this.pagingNumber = pagingNumber;
    }


    /**
     * Raises the loading flag without starting a load, which keeps onScroll from firing until
     * onLoadMoreComplete is called.
     */
    public void shutDownLoadMore() {
        isOnLoadingMore = true;
    }

    public boolean isLoading() {
        return isOnLoadingMore;
    }

    /**
     * Hides the footer but keeps it in the list; removeBlankFooter takes it out of the list
     * instead.
     */
    public void removeFooter() {
        mFooterView.setVisibility(GONE);
    }
    public void removeBlankFooter() {
        removeFooterView(mFooterView);
    }
    /**
     * Inflates a new footer and points mFooterView and mProgressBarLoadMore at it, so later show,
     * hide and remove calls act on the new one.
     */
    public void addFooterView()
    {
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer, this, false);
        mFooterView.setVisibility(View.VISIBLE);
        mProgressBarLoadMore = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);
        addFooterView(mFooterView);
    }
    @Deprecated
    public void setCanLoadMore(boolean isCanLoadMore) {
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
