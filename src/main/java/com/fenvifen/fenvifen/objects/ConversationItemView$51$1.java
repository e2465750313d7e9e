/*
 * Handles the reply to undoing a reshare. On a parsed status of 200 it removes the post from the
 * Statuses store and refreshes the post detail and home timeline screens when they are open. It
 * also clears the item's is_shared flag.
 */
package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class ConversationItemView$51$1 extends ApiCallback<String> {
    final ConversationItemView$51 host;

    ConversationItemView$51$1(ConversationItemView$51 host) {
        this.host = host;
    }

    public void success(String response, Response response2) {
        if (response != null) {
            super.success(response, response2);
            try {
                if (new JSONObject(response).optInt("status") == 200) {
                    Statuses.delete((long) this.host.postId);
                    if (PostDetailActivity.getInstance() != null) {
                        PostDetailActivity.getInstance().onCommentSent();
                    }
                    if (HomeTimelineActivity.getInstance() != null) {
                        // The timeline reloads around the owner's parent_id, not the undone post
                        // id.
                        HomeTimelineActivity.getInstance().forceReloadFragments(this.host.owner.parent_id);
                    }
                    // Updates the cached action object in place, so later reads of is_shared see
                    // false without a refetch.
                    this.host.owner.itemJson.optJSONObject("action").put("is_shared", false);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void onFinish() {
    }
}
