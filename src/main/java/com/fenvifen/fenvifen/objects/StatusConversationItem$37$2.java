/*
 * Response handler for adding a down vote. With status 200 it takes the counts from the server's
 * post statistic, sets the item's flags to voted down and not voted up, and lights only the down
 * arrow. Other statuses show the server's message.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusConversationItem$37$2 extends ApiCallback<String> {
    final StatusConversationItem$37 outer;

    StatusConversationItem$37$2(final StatusConversationItem$37 outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public void onFinish() {
    }
    
    @Override
    public void success(final String body, final Response response) {
        if (body == null) {
            return;
        }
        super.success(body, response);
        try {
            final JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.optInt("status") != 200) {
                Toast.makeText(this.outer.owner.context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            this.outer.owner.invalidateVotes(jsonObject.optJSONObject("post").optJSONObject("statistic"));
            // Clearing is_voted_up keeps the two flags exclusive when the user switches from an up
            // vote, so the next up-vote click sends a vote rather than an unvote.
            this.outer.owner.itemJson.optJSONObject("action").put("is_voted_up", false);
            this.outer.owner.itemJson.optJSONObject("action").put("is_voted_down", true);
            this.outer.owner.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            this.outer.owner.btnVoteDown.setImageResource(R.drawable.downvote_active);
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
