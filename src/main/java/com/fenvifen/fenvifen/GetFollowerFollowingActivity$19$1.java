/*
 * Callback for a follower search request: onFinish clears the loading indicator, stops the
 * swipe-refresh spinner and disables load-more; failure calls onLoadFailed and success hands the
 * body to handleListResponse.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$19$1 extends ApiCallback<String> {
    private GetFollowerFollowingActivity$19 parent;
    private boolean refresh;

    GetFollowerFollowingActivity$19$1(GetFollowerFollowingActivity$19 outer, boolean refreshing) {
        this.parent = outer;
        // refresh is fixed to true, so search results always reach handleListResponse with true.
        this.refresh = true;
    }

    @Override
    public final void onFinish() {
        this.parent.activity.hideLoadingIndicator();
        this.parent.activity.swipeRefresh.setRefreshing(false);
        this.parent.activity.listView.disableLoadmore();
    }

    @Override
    public final void failure(RetrofitError error) {
        this.parent.activity.onLoadFailed();
        // onLoadFailed runs before the base failure handling.
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        super.success(s, response);
        this.parent.activity.handleListResponse(this.refresh, s);
    }
}
