/*
 * Handles the server reply to an unvote request sent by PostVoteCallback. When the JSON body has
 * status 200, it marks the post as not voted up in the item's action JSON. It then resets both
 * vote icons to their idle drawables and passes the response to performVoteUp. The finish and
 * failure callbacks do nothing.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

class UnvoteCallback extends ApiCallback<String> {
        final PostVoteCallback host;

        UnvoteCallback(PostVoteCallback host) {
            this.host = host;
        }

        @Override
        public void success(String body, retrofit.client.Response response) {
            // A null body returns before the base class's success runs.
            if (body == null) return;

            super.success(body, response);
            try {
                JSONObject respObj = new JSONObject(body);
                // optInt gives 0 when status is missing, so such replies change nothing; a body
                // that does not parse as JSON is dropped by the catch.
                if (respObj.optInt("status") == 200) {
                    host.item.itemJson.optJSONObject("action").put("is_voted_up", false);
                    // Each icon is updated only if that view exists on this item.
                    if (host.item.imgVoteUp != null) {
                        host.item.imgVoteUp.setImageResource(R.drawable.like);
                    }
                    if (host.item.imgVoteDown != null) {
                        host.item.imgVoteDown.setImageResource(R.drawable.unlike);
                    }
                    host.item.performVoteUp(respObj);
                }
            } catch (JSONException ex) {
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void failure(RetrofitError error) {
        }
}
