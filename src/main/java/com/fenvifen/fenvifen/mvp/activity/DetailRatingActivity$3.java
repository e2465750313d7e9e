/*
 * Load-more listener given to the adapter: it turns on the adapter's loading footer and asks the
 * activity to fetch the next page of ratings.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;

final class DetailRatingActivity$3 implements OnLoadMoreListener {
    private DetailRatingActivity activity;

    DetailRatingActivity$3(DetailRatingActivity detailRatingActivity) {
        this.activity = detailRatingActivity;
    }

    @Override
    public final void onLoadMore() {
        this.activity.adapter.setLoadMoreEnabled(true);
        this.activity.loadRatings();
    }
}
