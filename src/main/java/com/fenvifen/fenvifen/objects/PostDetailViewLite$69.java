/*
 * Request callback that sends a reshare for one post: once the request layer supplies appId and
 * timestamp, it creates a PostAPI client, puts the post id into the streams map and calls
 * createPostNew with the user key. The answer goes to PostDetailViewLite$69$1, which is built
 * around this callback.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the reshare request for one post, built only once the request layer supplies the app id
 * and timestamp.
 */
class PostDetailViewLite$69 implements RequestCallback {
    final PostDetailViewLite postDetailView;
    /**
     * Id of the post to reshare, set once at construction and sent each time onRequestPrepared
     * runs.
     */
    final int reshareId;

    PostDetailViewLite$69(PostDetailViewLite outer, int reshareId) {
        this.postDetailView = outer;
        this.reshareId = reshareId;
    }

    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestPrepared(String appId, String timestamp) {
        // A new ApiClient and PostAPI service are created on every call; none is kept between
        // requests.
        PostAPI postAPI = new ApiClient().restAdapter.create(PostAPI.class);
        Map<String, String> streams = new HashMap<>();
        // The reshared post id travels as text under "reshare_id"; the last payload argument
        // before the handler is null.
        streams.put("reshare_id", String.valueOf(this.reshareId));
        postAPI.createPostNew(appId, timestamp, UserProfile.user_key, "100", streams, null, new PostDetailViewLite$69$1(this));
    }

    /**
     * Failures before the request is sent are ignored, so the view is not updated.
     */
    @Override // com.fenvifen.fenvifen.api.RequestCallback
    public void onRequestFailed(Throwable t, String message) {
    }
}
