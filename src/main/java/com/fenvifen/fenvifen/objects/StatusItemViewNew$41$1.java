package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Handles the follow response for whichever author button val$view is, the quoted one or the
 * reshared one.
 */
class StatusItemViewNew$41$1 extends ApiCallback<String> {
    final StatusItemViewNew$41 this$1;


    StatusItemViewNew$41$1(StatusItemViewNew$41 outer) {
        this.this$1 = outer;
    }


    @Override
    public void success(String response, Response _response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A non-200 status shows the server message, but the results below are still applied
            // if present.
            if (jsonObject.optInt("status") != 200) {
                Toast.makeText(this.this$1.this$0.mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

            if (jsonObject.optJSONObject("results") != null && jsonObject.optJSONObject("results").optJSONObject("action") != null) {
                boolean is_pending = jsonObject.optJSONObject("results").optJSONObject("action").optBoolean("is_pending");
                boolean is_follow = jsonObject.optJSONObject("results").optJSONObject("action").optBoolean("is_follow");
                if (this.this$1.val$view.getId() == R.id.btnJoinRQRO) {
                    // The author JSON is updated only when quote_post_from has at least two keys,
                    // so a stub object stays untouched.
                    if (this.this$1.this$0.parentObject.optJSONObject("quote_post_from") != null && this.this$1.this$0.parentObject.optJSONObject("quote_post_from").length() >= 2) {
                        this.this$1.val$jsonObject.put("is_follow", is_follow);
                        this.this$1.val$jsonObject.put("is_pending", is_pending);
                    }

                    // Only a pending result changes the button. Otherwise the FOLLOWED state set
                    // before the request stays.
                    if (is_pending) {
                        this.this$1.this$0.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.PENDING);
                    }
                } else if (this.this$1.val$view.getId() == R.id.btnJoinFromReshared) {
                    if (this.this$1.this$0.parentObject.optJSONObject("reshared_by") != null && this.this$1.this$0.parentObject.optJSONObject("reshared_by").length() >= 2) {
                        this.this$1.val$jsonObject.put("is_follow", is_follow);
                        this.this$1.val$jsonObject.put("is_pending", is_pending);
                    }

                    if (is_pending) {
                        this.this$1.this$0.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.PENDING);
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    public void onFinish() {
    }
}
