/*
 * Sends a public reply to the shown post after the request is signed. onRequestPrepared reads the
 * quick-reply text and the post JSON from postDetailView at that moment and turns them into form
 * fields. It posts them with the user key and FENVIFEN_MODE, and callback receives the answer. A
 * signing failure calls callback.failure with null.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Once signed, sends the quick-reply text as a public reply to the shown post (in its group, and
 * as a check-in when the post is one); the answer goes to the given callback, a signing failure to
 * its failure path.
 */
final class PostDetailView$57 implements RequestCallback {
    final PostDetailView postDetailView;
    final ApiCallback<String> callback;

    PostDetailView$57(PostDetailView postDetailView, ApiCallback<String> callback) {
        this.postDetailView = postDetailView;
        this.callback = callback;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        Map<String, String> params = new HashMap<>();
        params.put("post", postDetailView.inputQuickReply.getText().toString());
        // optInt gives 0 when id is missing, so a post without an id sends no parent_id.
        if (postDetailView.itemJson.optInt("id") != 0) {
            params.put("parent_id", String.valueOf(postDetailView.itemJson.optInt("id")));
        }
        // group_id is sent only when a group object exists and has a non-zero id; a group of
        // {"id":7} sends "7".
        if (postDetailView.itemJson.optJSONObject("group") != null && postDetailView.itemJson.optJSONObject("group").optInt("id") != 0) {
            params.put("group_id", String.valueOf(postDetailView.itemJson.optJSONObject("group").optInt("id")));
        }
        // These three flags are always sent as "0", whatever the post is.
        params.put("is_twitter", "0");
        params.put("is_facebook", "0");
        params.put("is_private", "0");
        if (postDetailView.itemJson.optJSONObject("action") != null && postDetailView.itemJson.optJSONObject("action").optBoolean("is_check_in")) {
            params.put("is_check_in", "1");
        }
        new ApiClient().restAdapter.create(PostAPI.class).createPostNew(timestamp, signature, UserProfile.user_key,
                String.valueOf(postDetailView.FENVIFEN_MODE), params, null, callback);
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
        callback.failure(null);
    }
}
