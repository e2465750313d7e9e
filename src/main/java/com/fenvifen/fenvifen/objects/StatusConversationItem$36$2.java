/*
 * Response handler for adding an up vote. With status 200 it redraws the counts from the server's
 * post statistic, marks the item as voted up and not voted down, lights the up arrow and greys the
 * down arrow. Any other status only shows the server's message.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class StatusConversationItem$36$2 extends ApiCallback<String> {
    final StatusConversationItem$36 outer;

    StatusConversationItem$36$2(final StatusConversationItem$36 outer) {
        super();
        this.outer = outer;
    }
    
    /**
     * Only onFinish is emptied here; failures still reach ApiCallback's own failure handling.
     */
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
            this.outer.owner.itemJson.optJSONObject("action").put("is_voted_up", true);
            // is_voted_down is cleared as well, so a user who switches from a down vote is no
            // longer marked as voting down.
            this.outer.owner.itemJson.optJSONObject("action").put("is_voted_down", false);
            this.outer.owner.btnVoteUp.setImageResource(R.drawable.upvote_active);
            this.outer.owner.btnVoteDown.setImageResource(R.drawable.downvote_abu);
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
