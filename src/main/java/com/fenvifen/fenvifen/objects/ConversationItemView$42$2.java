/*
 * Retrofit callback for the down-vote call. On success it updates both vote flags in the item's
 * action JSON and both icons, then hands the parsed response to performVoteDown on the owning
 * view.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the down-vote response. On status 200 it sets is_voted_down and clears is_voted_up, the
 * mirror of VoteUpCallback.
 */
class ConversationItemView$42$2 extends ApiCallback<String> {
        final ConversationItemView$42 host;

        ConversationItemView$42$2(ConversationItemView$42 node) {
            this.host = node;
        }

        @Override
        public void success(String body, retrofit.client.Response response) {
            // A null body returns before the base success handler and before any parsing.
            if (body == null) return;

            super.success(body, response);
            try {
                JSONObject respObj = new JSONObject(body);
                if (respObj.optInt("status") == 200) {
                    // is_voted_up is cleared before is_voted_down is set, so an item that was
                    // voted up ends with up false and down true.
                    host.owner.itemJson.optJSONObject("action").put("is_voted_up", false);
                    host.owner.itemJson.optJSONObject("action").put("is_voted_down", true);
                    // Both icons are updated because a down vote replaces any up vote. Each view
                    // is null-checked first.
                    if (host.owner.imgVoteUp != null) {
                        host.owner.imgVoteUp.setImageResource(R.drawable.like);
                    }
                    if (host.owner.imgVoteDown != null) {
                        host.owner.imgVoteDown.setImageResource(R.drawable.unlike_active);
                    }
                    // Reached only on status 200; other statuses and bodies that are not JSON
                    // change nothing.
                    host.owner.performVoteDown(respObj);
                }
            } catch (JSONException ex) {
            }
        }

        @Override
        public void onFinish() {
        }
}
