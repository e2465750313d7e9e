/*
 * Callback that follows or unfollows a post once a signed request is ready. It reads the post's
 * current state from itemJson, picks the action and calls PostAPI.followUnfollowPost, handing the
 * answer to ActionButtonPost$9$1. If preparing the request fails, nothing is sent.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import org.json.JSONObject;

class ActionButtonPost$9 implements RequestCallback{
    final ActionButtonPost post;
    ActionButtonPost$9(ActionButtonPost post){
        this.post=post;
    }
    @Override
    public void onRequestPrepared(String requestId, String action_token) {
        // The action sent is the opposite of the post's is_pantau flag. A post already marked
        // sends "unfollow". Any other post, including one with the flag absent (optBoolean gives
        // false), sends "follow".
        String action;
        JSONObject obj  = post.itemJson.optJSONObject("ns1800");
        JSONObject response_action  = obj.optJSONObject("action");
        boolean is_pantau  = response_action.optBoolean("is_pantau");

        if (is_pantau) {
            action = "unfollow";
        } else {
            action = "follow";
        }

        // A new ApiClient and PostAPI are made on each call.
        ApiClient apiClient = new ApiClient();
        PostAPI postAPI = apiClient.restAdapter.create(PostAPI.class);
        // The post id is sent as the decimal string of statusId.
        postAPI.followUnfollowPost(requestId, action_token, UserProfile.user_key, action, String.valueOf(post.statusId), new ActionButtonPost$9$1(this));
    }

    /**
     * On a failure nothing is sent and the post's follow state is left as it was.
     */
    @Override
    public void onRequestFailed(Throwable throwable, String pesan) {

    }

}
