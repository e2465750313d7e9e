/*
 * Handles the reply to a reshare request. On success it runs the base handling, then passes the
 * raw result and the enclosing request's reshareId to the owning view's onSuccessReshare. Failure
 * only defers to the base class, and onFinish does nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PostDetailViewLite$69$1 extends ApiCallback<String> {
    final PostDetailViewLite$69 reshareRequest;

    PostDetailViewLite$69$1(PostDetailViewLite$69 reshareRequest) {
        this.reshareRequest = reshareRequest;
    }

    public void failure(RetrofitError error) {
        super.failure(error);
    }

    public void onFinish() {
    }

    public void success(String result, Response response) {
        super.success(result, response);
        this.reshareRequest.postDetailView.onSuccessReshare(result, this.reshareRequest.reshareId);
    }
}
