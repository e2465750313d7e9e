/*
 * Callback the adapter calls once each time scrolling nears the end.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

public interface OnLoadMoreListener {
    void onLoadMore();
}
