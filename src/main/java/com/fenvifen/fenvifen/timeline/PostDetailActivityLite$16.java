/*
 * Sends the request that sets or unsets the current post's sticky state once the request has been
 * signed, and passes the answer to PostDetailActivityLite$16$1.
 */
package com.fenvifen.fenvifen.timeline;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PostDetailActivityLite$16 implements RequestCallback {
    /**
     * The value sent as the sticky argument, exactly as the caller gave it.
     */
    private int stickyValue;
    final PostDetailActivityLite activity;

    PostDetailActivityLite$16(PostDetailActivityLite activity, int stickyValue) {
        this.activity = activity;
        this.stickyValue = stickyValue;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        GroupAPI groupAPI = new ApiClient().restAdapter.create(GroupAPI.class);
        // A group id or status id of 0 is sent as null rather than "0".
        groupAPI.setUnsetSticky(timestamp, signature, UserProfile.user_key, "set_sticky", String.valueOf(this.stickyValue), PostDetailActivityLite.getGroupId(this.activity) != 0 ? String.valueOf(PostDetailActivityLite.getGroupId(this.activity)) : null, this.activity.statusId != 0 ? String.valueOf(this.activity.statusId) : null, new PostDetailActivityLite$16$1(this));
    }

    @Override
    public void onRequestFailed(Throwable error, String message) {
        // If signing fails, only the progress dialog is dismissed and no request is sent.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
