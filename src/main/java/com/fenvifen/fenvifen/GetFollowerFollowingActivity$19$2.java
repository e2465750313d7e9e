/*
 * Callback for the plain follower or following list: onFinish clears the loading indicator,
 * disables load-more and stops the swipe-refresh spinner; success forwards the body to
 * handleListResponse and failure calls onLoadFailed.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$19$2 extends ApiCallback<String> {
    private GetFollowerFollowingActivity$19 parent;
    private boolean refresh;

    GetFollowerFollowingActivity$19$2(GetFollowerFollowingActivity$19 outer, boolean refreshing) {
        this.parent = outer;
        // refresh is fixed to false, so each page's body reaches handleListResponse with false.
        this.refresh = false;
    }

    @Override
    public final void onFinish() {
        this.parent.activity.hideLoadingIndicator();
        this.parent.activity.listView.disableLoadmore();
        this.parent.activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void failure(RetrofitError error) {
        this.parent.activity.onLoadFailed();
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        super.success(s, response);
        this.parent.activity.handleListResponse(this.refresh, s);
    }
}
