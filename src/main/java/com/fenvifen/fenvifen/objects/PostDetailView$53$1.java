/*
 * Handles the follow-user reply that PostDetailView$53 requests. The body is parsed as JSON, and a
 * non-200 status shows its message in a short toast. A true is_follow under results.action is
 * written back into the parent's jsonObject.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class PostDetailView$53$1 extends ApiCallback<String> {
    final PostDetailView$53 parent;

    PostDetailView$53$1(final PostDetailView$53 parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(final String body, final Response response) {
        try {
            final JSONObject jsonObject = new JSONObject(body);
            // optInt returns 0 when status is missing, so a reply without a status also shows a
            // toast, with an empty text if message is absent.
            if (jsonObject.optInt("status") != 200) {
                Toast.makeText(this.parent.postDetailView.context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Only a true is_follow is copied; false, or a missing results or action object,
            // leaves the parent's JSON unchanged. A body that is not JSON throws JSONException,
            // which is printed and then dropped.
            if (this.parent.jsonObject != null && jsonObject.optJSONObject("results") != null && jsonObject.optJSONObject("results").optJSONObject("action") != null) {
                final JSONObject action = jsonObject.optJSONObject("results").optJSONObject("action");
                if (action != null && action.optBoolean("is_follow")) {
                    this.parent.jsonObject.put("is_follow", true);
                }
            }
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
