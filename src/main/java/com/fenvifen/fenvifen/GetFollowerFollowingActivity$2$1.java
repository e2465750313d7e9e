/*
 * Callback for the reshare list: onFinish hides the loading indicator, failure shows the error
 * state, and success passes the body to handleResponse.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$2$1 extends ApiCallback<String> {
    private GetFollowerFollowingActivity$2 parent;

    GetFollowerFollowingActivity$2$1(GetFollowerFollowingActivity$2 outer) {
        this.parent = outer;
    }

    @Override
    public final void onFinish() {
        this.parent.activity.hideLoadingIndicator();
    }

    @Override
    public final void failure(RetrofitError error) {
        this.parent.activity.stateView.showError();
        super.failure(error);
    }

    @Override
    public final void success(String s, Response response) {
        // Here the base success runs first; the two vote callbacks call handleResponse before it.
        super.success(s, response);
        this.parent.activity.handleResponse(s);
    }
}
