/*
 * Retrofit callback for the call that cancels a down vote. On success it updates the item's stored
 * action JSON and the down icon, then hands the parsed response to performVoteDown on the owning
 * view, reached through host.owner.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response to cancelling a down vote. On status 200 it clears is_voted_down and resets
 * that icon, leaving the up-vote state as it is.
 */
class ConversationItemView$42$1 extends ApiCallback<String> {
        final ConversationItemView$42 host;

        ConversationItemView$42$1(ConversationItemView$42 node) {
            this.host = node;
        }

        @Override
        public void success(String body, retrofit.client.Response response) {
            // A null body is dropped before the base handler runs, and parse failures are ignored.
            if (body == null) return;

            super.success(body, response);
            try {
                JSONObject respObj = new JSONObject(body);
                if (respObj.optInt("status") == 200) {
                    // itemJson is changed in place, so later reads of is_voted_down on this item
                    // see false.
                    host.owner.itemJson.optJSONObject("action").put("is_voted_down", false);
                    if (host.owner.imgVoteDown != null) {
                        host.owner.imgVoteDown.setImageResource(R.drawable.unlike);
                    }
                    // Runs only on status 200; other statuses and bodies that are not JSON leave
                    // the JSON and the icon unchanged.
                    host.owner.performVoteDown(respObj);
                }
            } catch (JSONException ex) {
            }
        }

        /**
         * Nothing is done when the call ends.
         */
        @Override
        public void onFinish() {
        }
}
