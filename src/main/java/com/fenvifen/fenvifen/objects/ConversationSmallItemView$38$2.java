/*
 * Response handler for casting an up vote. When the body has status 200 it redraws the counts from
 * the returned statistics, marks the item as voted up and not voted down, and shows the up button
 * active and the down button inactive. Any other status shows the server message in a toast. A
 * null body is skipped, and JSON errors are only logged.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class ConversationSmallItemView$38$2 extends ApiCallback<String> {
    final ConversationSmallItemView$38 parent;

    ConversationSmallItemView$38$2(ConversationSmallItemView$38 parent) {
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
                    // Both flags are written so that the stored state never reads as voted both
                    // ways.
                    this.parent.owner.itemJson.optJSONObject("action").put("is_voted_up", true);
                    this.parent.owner.itemJson.optJSONObject("action").put("is_voted_down", false);
                    this.parent.owner.btnVoteUp.setImageResource(R.drawable.upvote_active);
                    this.parent.owner.btnVoteDown.setImageResource(R.drawable.downvote_abu);
                } else {
                    Toast.makeText(this.parent.owner.context, json.optString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }
}
