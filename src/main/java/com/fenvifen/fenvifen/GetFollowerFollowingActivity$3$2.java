/*
 * Search callback that only hides loading when it finishes, leaving load-more and the
 * swipe-refresh spinner unchanged; failure calls handleSearchError and success hands the body to
 * handleSearchResponse.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$3$2 extends ApiCallback<String> {
    private GetFollowerFollowingActivity$3 parent;

    GetFollowerFollowingActivity$3$2(GetFollowerFollowingActivity$3 outer) {
        this.parent = outer;
    }

    @Override
    public final void onFinish() {
        this.parent.activity.hideLoading();
    }

    @Override
    public final void failure(RetrofitError error) {
        this.parent.activity.handleSearchError();
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        // The response is handled before super.success runs.
        this.parent.activity.handleSearchResponse(s);
        super.success(s, response);
    }
}
