/*
 * Response handler for removing an up vote. It parses the JSON body and shows the server's message
 * when the status is not 200. Otherwise it redraws the counts from the post's statistic object,
 * clears is_voted_up on the item and greys both vote buttons.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class StatusConversationItem$36$1 extends ApiCallback<String> {
    final StatusConversationItem$36 outer;

    StatusConversationItem$36$1(final StatusConversationItem$36 outer) {
        super();
        this.outer = outer;
    }
    
    /**
     * These empty overrides replace ApiCallback's own failure and finish handling, so a failed
     * unvote shows nothing to the user.
     */
    @Override
    public void failure(final RetrofitError retrofitError) {
    }
    
    @Override
    public void onFinish() {
    }
    
    @Override
    public void success(final String body, final Response response) {
        // A null body skips everything, including the base class's success handling.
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
            this.outer.owner.itemJson.optJSONObject("action").put("is_voted_up", false);
            this.outer.owner.btnVoteUp.setImageResource(R.drawable.upvote_abu);
            this.outer.owner.btnVoteDown.setImageResource(R.drawable.downvote_abu);
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
