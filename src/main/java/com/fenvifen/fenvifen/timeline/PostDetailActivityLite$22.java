/*
 * Signed-request step that fetches replies for PostDetailActivityLite and passes the answer to
 * PostDetailActivityLite$22$1. Without a reply cursor it asks by post id, and with one it sends
 * only the cursor.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$22 implements RequestCallback {
    final PostDetailActivityLite activity;
    /**
     * A ScrollTarget value; TOP asks for the first page instead of the replies after lastReplyId.
     */
    final int scrollTarget;

    PostDetailActivityLite$22(PostDetailActivityLite activity, int scrollTarget) {
        this.activity = activity;
        this.scrollTarget = scrollTarget;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        PostDetailActivityLite$22$1 apiLastCallback = new PostDetailActivityLite$22$1(this);
        String minId = "";
        // A lastReplyId of 0 leaves minId as the empty string.
        if (this.activity.lastReplyId != 0) {
            minId = String.valueOf(this.activity.lastReplyId);
        }
        PostAPI postNews = new ApiClient().restAdapter.create(PostAPI.class);
        if (this.activity.replyCursor == null || this.activity.replyCursor.isEmpty()) {
            String userKey = UserProfile.user_key.isEmpty() ? "" : UserProfile.user_key;
            String postId = String.valueOf(this.activity.statusId);
            // For TOP, nextId is an empty string and minId is null. For other targets, nextId is
            // null and minId keeps lastReplyId, so lastReplyId 57 gives minId "57".
            String nextId = this.scrollTarget == ScrollTarget.TOP ? "" : null;
            if (this.scrollTarget == ScrollTarget.TOP) {
                minId = null;
            }
            postNews.getBottomReplies(timestamp, signature, userKey, postId, nextId, minId, null, apiLastCallback);
            return;
        }
        String userKey = UserProfile.user_key.isEmpty() ? "" : UserProfile.user_key;
        // A cursor from an earlier page takes the place of the post id and the ids.
        postNews.getBottomReplies(timestamp, signature, userKey, this.activity.replyCursor, apiLastCallback);
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
        this.activity.stateView.hideLoading();
    }
}
