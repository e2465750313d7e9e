package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the down-vote response. On status 200 it sets is_voted_down and clears is_voted_up, the
 * mirror of VoteUpCallback.
 */
class VoteDownCallback extends ApiCallback<String> {
        final VoteDownClickListener host;

        VoteDownCallback(VoteDownClickListener node) {
            this.host = node;
        }

        @Override
        public void success(String s, retrofit.client.Response response) {
            if (s == null) return;

            super.success(s, response);
            try {
                JSONObject respObj = new JSONObject(s);
                if (respObj.optInt("status") == 200) {
                    host.item.itemJson.optJSONObject("action").put("is_voted_up", false);
                    host.item.itemJson.optJSONObject("action").put("is_voted_down", true);
                    // Both icons are updated because a down vote replaces any up vote. Each view
                    // is null-checked first.
                    if (host.item.imgVoteUp != null) {
                        host.item.imgVoteUp.setImageResource(R.drawable.like);
                    }
                    if (host.item.imgVoteDown != null) {
                        host.item.imgVoteDown.setImageResource(R.drawable.unlike_active);
                    }
                    host.item.performVoteDown(respObj);
                }
            } catch (JSONException ex) {
            }
        }

        @Override
        public void onFinish() {
        }
}
