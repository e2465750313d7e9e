/*
 * Parses the server's JSON reply to a follow call and shows its message in a short toast when the
 * status is not 200. It then writes is_follow into the parent's jsonObject from
 * results.action.is_follow. A 202 status with no positive follow flag also sets is_pending and
 * switches the reshared-post join button to the pending type. A body that is not JSON is only
 * printed, leaving the shared object unchanged.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Records the outcome of a follow request in the user JSON object shared with
 * PostDetailViewLite$73.
 */
class FollowResponseHandler extends ApiCallback<String> {
    final PostDetailViewLite$73 requestCallback;

    FollowResponseHandler(PostDetailViewLite$73 parent) {
        this.requestCallback = parent;
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void success(String body, Response response) {
        try {
            JSONObject model = new JSONObject(body);
            int status = model.optInt("status");
            if (status != 200) {
                Toast.makeText(this.requestCallback.postDetailViewLite.context, model.optString("message"), Toast.LENGTH_SHORT).show();
            }
            // A missing results or action object counts the same as is_follow false; for example,
            // a 202 reply with an empty results object sets is_follow false and is_pending true.
            if (model.optJSONObject("results") == null || model.optJSONObject("results").optJSONObject("action") == null || !model.optJSONObject("results").optJSONObject("action").optBoolean("is_follow")) {
                this.requestCallback.jsonObject.put("is_follow", false);
                if (status == 202) {
                    this.requestCallback.jsonObject.put("is_pending", true);
                    this.requestCallback.postDetailViewLite.btnJoinFromResharedPostDetail.setButtonType(SbButton.SBButtonType.PENDING);
                    return;
                }
                return;
            }
            this.requestCallback.jsonObject.put("is_follow", true);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void onFinish() {
    }
}
