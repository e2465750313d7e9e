/*
 * Signed-request step that loads the post with its conversation for PostDetailActivityLite and
 * passes the answer to the given callback. A non-empty user_key selects the logged-in call with
 * the conversation=1 query, and an empty key selects the call for guests. If signing fails, only
 * the state view's loading indicator is hidden.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$21 implements RequestCallback {
    private ApiCallback callback;
    private PostDetailActivityLite activity;

    PostDetailActivityLite$21(PostDetailActivityLite activity, ApiCallback apiCallback) {
        this.activity = activity;
        this.callback = apiCallback;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
        if (!UserProfile.user_key.isEmpty()) {
            postApi.viewPostViewConversation(timestamp, signature, UserProfile.user_key, String.valueOf(this.activity.statusId), "?conversation=1", this.callback);
        } else {
            postApi.viewPostNoLoggedIn(timestamp, signature, String.valueOf(this.activity.statusId), this.callback);
        }
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
        this.activity.stateView.hideLoading();
    }
}
