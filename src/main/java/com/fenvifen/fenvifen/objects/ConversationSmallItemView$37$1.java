/*
 * Response handler for removing a down vote. When the body has status 200 it redraws the counts
 * from the returned post statistics, clears is_voted_down in the item's action JSON and shows both
 * vote buttons with their inactive images. Any other status shows the server message in a toast. A
 * null body is ignored, and JSON errors are only logged.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class ConversationSmallItemView$37$1 extends ApiCallback<String> {
    final ConversationSmallItemView$37 parent;

    ConversationSmallItemView$37$1(ConversationSmallItemView$37 parent) {
        this.parent = parent;
    }

    public void onFinish() {
    }

    public void success(String body, Response response) {
        if (body != null) {
            super.success(body, response);

            try {
                JSONObject json = new JSONObject(body);
                if (json.optInt("status") == 200) {
                    this.parent.owner.invalidateVotes(json.optJSONObject("post").optJSONObject("statistic"));
                    // Keeping this flag in itemJson in step with the server means the next tap
                    // sends a down vote again rather than another unvote.
                    this.parent.owner.itemJson.optJSONObject("action").put("is_voted_down", false);
                    this.parent.owner.btnVoteUp.setImageResource(R.drawable.upvote_abu);
                    this.parent.owner.btnVoteDown.setImageResource(R.drawable.downvote_abu);
                } else {
                    Toast.makeText(this.parent.owner.context, json.optString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }
}
