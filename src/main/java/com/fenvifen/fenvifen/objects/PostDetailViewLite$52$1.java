/*
 * Parses the reply to a group follow or unfollow request. It updates is_member in the cached group
 * JSON, or shows the server's message, and then asks the detail activity to refresh the group
 * status.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONObject;

import retrofit.client.Response;

class PostDetailViewLite$52$1 extends ApiCallback<String> {
    final PostDetailViewLite$52 outer;

    PostDetailViewLite$52$1(final PostDetailViewLite$52 outer) {
        this.outer = outer;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(final String body, final Response response) {
        // A body that is not valid JSON, or a post with no group object, ends up in the catch and
        // skips the refresh.
        try {
            final JSONObject jsObj = new JSONObject(body);
            // A JSON status of 200 sets is_member to true for "follow" and false for "unfollow",
            // and other actions change nothing. Any other status, or a missing one, shows the
            // server message in a short toast.
            if (jsObj.optInt("status") == 200) {
                if (this.outer.action.equals("follow")) {
                    this.outer.postDetailView.itemJson.optJSONObject("group").put("is_member", true);
                } else if (this.outer.action.equals("unfollow")) {
                    this.outer.postDetailView.itemJson.optJSONObject("group").put("is_member", false);
                }
            } else {
                Toast.makeText(this.outer.postDetailView.context, jsObj.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // The refresh runs after success and after a server-reported failure, so the screen is
            // re-synced with the cached JSON either way.
            this.outer.postDetailView.postDetailActivityLite.refreshGroupStatus();
        } catch (Exception ex) {
            new StringBuilder().append("=> ").append(ex.getMessage()).toString();
            AppUtils.logError();
        }
    }
}
