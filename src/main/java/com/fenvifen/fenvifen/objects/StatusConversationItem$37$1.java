/*
 * Response handler for removing a down vote. A status other than 200 shows the server's message.
 * Status 200 redraws the counts from the returned post statistic, clears is_voted_down and greys
 * both vote buttons.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusConversationItem$37$1 extends ApiCallback<String> {
    final StatusConversationItem$37 outer;

    StatusConversationItem$37$1(final StatusConversationItem$37 outer) {
        super();
        this.outer = outer;
    }
    
    /**
     * onFinish is overridden with an empty body, while failures still go to ApiCallback's own
     * handling.
     */
    @Override
    public void onFinish() {
    }
    
    @Override
    public void success(final String body, final Response response) {
        // A null body returns at once, before the base class sees the response.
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
            // is_voted_up is left as it is, since only the down vote is being removed.
            this.outer.owner.itemJson.optJSONObject("action").put("is_voted_down", false);
            this.outer.owner.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            this.outer.owner.btnVoteDown.setImageResource(R.drawable.downvote_abu);
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
