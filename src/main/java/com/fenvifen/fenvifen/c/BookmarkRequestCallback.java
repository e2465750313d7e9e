/*
 * Carries one bookmark toggle from PostActionManager.favoritePost to the post API once
 * RequestSigner has produced a timestamp and signature. The bookmarked flag picks the direction.
 * True sends "unbookmark" with an UnbookmarkResultCallback, and false sends "bookmark" with a
 * BookmarkResultCallback. Both are handed this object, so they can reach the manager's flags and
 * the caller's callback.
 */
package com.fenvifen.fenvifen.c;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class BookmarkRequestCallback implements RequestCallback {

    final PostActionManager manager;
    private boolean bookmarked;
    private int postId;
    final ActionCallback callback;

    BookmarkRequestCallback(PostActionManager manager, boolean bookmarked, int postId, ActionCallback callback) {
        this.manager = manager;
        this.bookmarked = bookmarked;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public void onRequestFailed(Throwable error, String msg) {
        // Signing failed before any request went out, so the FAVORITE flag is cleared to let a
        // later favoritePost proceed; the caller's callback is not told.
        manager.actionStates.put(ActionType.FAVORITE, false);
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        ApiClient apiClient = new ApiClient();
        PostAPI postApi = apiClient.restAdapter.create(PostAPI.class);
        if (bookmarked) {
            postApi.bookmarkUnbookmarkPost(timestamp, signature, UserProfile.user_key, "unbookmark", String.valueOf(postId), new UnbookmarkResultCallback(this));
        } else {
            postApi.bookmarkUnbookmarkPost(timestamp, signature, UserProfile.user_key, "bookmark", String.valueOf(postId), new BookmarkResultCallback(this));
        }
    }
}
