/*
 * Callback for a search request: onFinish hides loading, disables load-more on loadMoreList and
 * stops the swipe-refresh spinner; failure calls handleSearchError and success hands the body to
 * handleSearchResponse.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$3$1 extends ApiCallback<String> {
    private GetFollowerFollowingActivity$3 parent;

    GetFollowerFollowingActivity$3$1(GetFollowerFollowingActivity$3 outer) {
        this.parent = outer;
    }

    @Override
    public final void onFinish() {
        this.parent.activity.hideLoading();
        this.parent.activity.loadMoreList.disableLoadmore();
        this.parent.activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void failure(RetrofitError error) {
        this.parent.activity.handleSearchError();
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        // The base success handling runs before handleSearchResponse, the reverse of the other
        // search callback.
        super.success(s, response);
        this.parent.activity.handleSearchResponse(s);
    }
}
