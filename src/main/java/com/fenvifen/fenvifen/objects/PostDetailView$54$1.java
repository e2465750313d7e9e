/*
 * Handles the unfollow-user reply that PostDetailView$54 requests. The body is parsed as JSON, and
 * a non-200 status shows its message in a short toast. When results.action exists, is_follow is
 * set to false in the parent's jsonObject unless the reply says true.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

class PostDetailView$54$1 extends ApiCallback<String> {
    final PostDetailView$54 parent;

    PostDetailView$54$1(final PostDetailView$54 parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void success(final String body, final Response response) {
        try {
            final JSONObject jsonObject = new JSONObject(body);
            // A missing status reads as 0, so such a reply also triggers the toast.
            if (jsonObject.optInt("status") != 200) {
                Toast.makeText(this.parent.postDetailView.context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Because optBoolean defaults to false, an action object without is_follow still
            // counts as unfollowed. A JSON parse failure is printed and then dropped.
            if (this.parent.jsonObject != null && jsonObject.optJSONObject("results") != null && jsonObject.optJSONObject("results").optJSONObject("action") != null) {
                final JSONObject action = jsonObject.optJSONObject("results").optJSONObject("action");
                if (action != null && !action.optBoolean("is_follow")) {
                    this.parent.jsonObject.put("is_follow", false);
                }
            }
        }
        catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }
}
