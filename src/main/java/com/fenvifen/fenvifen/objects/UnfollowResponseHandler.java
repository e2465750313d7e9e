/*
 * Parses the reply to an unfollow call, showing the server message in a short toast when the
 * status is not 200. It sets is_follow to false in the parent's jsonObject only when
 * results.action.is_follow is present and false.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Records the outcome of an unfollow request in the user JSON object shared with
 * PostDetailViewLite$74.
 */
class UnfollowResponseHandler extends ApiCallback<String> {
    final PostDetailViewLite$74 requestCallback;

    UnfollowResponseHandler(PostDetailViewLite$74 parent) {
        this.requestCallback = parent;
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void success(String body, Response response) {
        try {
            JSONObject model = new JSONObject(body);
            if (model.optInt("status") != 200) {
                Toast.makeText(this.requestCallback.postDetailViewLite.context, model.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // Unlike the follow handler, a reply missing results or action leaves the shared
            // object untouched, and a null jsonObject is skipped rather than written.
            if (this.requestCallback.jsonObject != null && model.optJSONObject("results") != null && model.optJSONObject("results").optJSONObject("action") != null && !model.optJSONObject("results").optJSONObject("action").optBoolean("is_follow")) {
                this.requestCallback.jsonObject.put("is_follow", false);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void onFinish() {
    }
}
