/*
 * Handles the reply to a vote-up request sent by PostVoteCallback. When the JSON body has status
 * 200, it sets is_voted_up true and is_voted_down false in the item's action JSON. It then shows
 * the active up-vote icon and the idle down-vote icon and hands the response to performVoteUp.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VoteUpCallback extends ApiCallback<String> {
        final PostVoteCallback host;

        VoteUpCallback(PostVoteCallback host) {
            this.host = host;
        }

        @Override
        public void success(String body, retrofit.client.Response response) {
            // Null bodies return before the base success call.
            if (body == null) return;

            super.success(body, response);
            try {
                JSONObject respObj = new JSONObject(body);
                if (respObj.optInt("status") == 200) {
                    // Both flags are written, so any earlier down vote is cleared along with
                    // recording the up vote.
                    host.item.itemJson.optJSONObject("action").put("is_voted_up", true);
                    host.item.itemJson.optJSONObject("action").put("is_voted_down", false);
                    if (host.item.imgVoteUp != null) {
                        host.item.imgVoteUp.setImageResource(R.drawable.like_active);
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
}
