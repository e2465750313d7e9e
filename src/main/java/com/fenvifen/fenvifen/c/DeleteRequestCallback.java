/*
 * Sends one delete request for a post once RequestSigner supplies a timestamp and signature, using
 * the logged-in user's key and the post id as text. The reply goes to a DeleteResultCallback,
 * which reaches the manager and the caller's callback back through this object.
 */
package com.fenvifen.fenvifen.c;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DeleteRequestCallback implements RequestCallback {
    final PostActionManager manager;
    private int postId;
    final ActionCallback callback;

    DeleteRequestCallback(PostActionManager manager, int postId, ActionCallback callback) {
        this.manager = manager;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(Throwable error, String msg) {
        // Signing failed, so only the DELETE flag is reset and the caller's callback hears
        // nothing.
        manager.actionStates.put(ActionType.DELETE, false);
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        ApiClient apiClient = new ApiClient();
        PostAPI postApi = apiClient.restAdapter.create(PostAPI.class);
        postApi.deletePost(timestamp, signature, UserProfile.user_key, String.valueOf(postId), new DeleteResultCallback(this));
    }
}
