/*
 * Request callback that, once a timestamp and signature are ready, sends a bookmark or unbookmark
 * call for the current status and gives the reply to DisplayImageActivity$10$1. Failures during
 * preparation are ignored.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class DisplayImageActivity$10 implements RequestCallback {
    
      final DisplayImageActivity activity;
      
      private String action;

    DisplayImageActivity$10(DisplayImageActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        ApiClient apiClient = new ApiClient();
        PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
        
        // The action string is passed on unchanged. The post id is taken from the static
        // DisplayImageActivity.statusId, not from the activity instance.
        postAPI.bookmarkUnbookmarkPost(timestamp, signature, UserProfile.user_key, action, String.valueOf(DisplayImageActivity.statusId), new DisplayImageActivity$10$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable error, String message) {
    }
}
