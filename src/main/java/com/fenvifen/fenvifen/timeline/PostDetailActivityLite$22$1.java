/*
 * Handles a page of replies fetched by PostDetailActivityLite$22. A non-null body goes to
 * bindConversation with the request's scroll target. onFinish hides the loading state and the
 * load-more view and then calls finishLoading.
 */
package com.fenvifen.fenvifen.timeline;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class PostDetailActivityLite$22$1 extends ApiCallback<String> {
    private PostDetailActivityLite$22 request;

    PostDetailActivityLite$22$1(PostDetailActivityLite$22 request) {
        this.request = request;
    }

    @Override
    public void onFinish() {
        this.request.activity.stateView.hideLoading();
        if (this.request.activity.loadMoreView != null) {
            this.request.activity.loadMoreView.setVisibility(View.GONE);
        }
        PostDetailActivityLite.finishLoading(this.request.activity);
    }

    @Override
    public void failure(RetrofitError error) {
        // Base handling runs first here, unlike success, where binding comes before it.
        super.failure(error);
        this.request.activity.stateView.hideLoading();
    }

    @Override
    public void success(String json, Response response) {
        if (json != null) {
            PostDetailActivityLite.bindConversation(this.request.activity, json, this.request.scrollTarget);
        }
        super.success(json, response);
    }
}
