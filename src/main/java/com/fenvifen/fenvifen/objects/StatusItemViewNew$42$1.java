/*
 * Handles the unfollow response: shows the server message on a non-200 status, then clears the
 * is_follow and is_pending flags in the post JSON held by the outer view.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONObject;

import retrofit.client.Response;

class StatusItemViewNew$42$1 extends ApiCallback<String> {
    final StatusItemViewNew$42 outer;


    StatusItemViewNew$42$1(StatusItemViewNew$42 outer) {
        this.outer = outer;
    }


    @Override
    public void success(String response, Response _response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") != 200) {
                Toast.makeText(this.outer.outer.mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

            // The quoted author is reset only when the server reports is_follow false and
            // quote_post_from has an author object.
            if (jsonObject.optJSONObject("results") != null && jsonObject.optJSONObject("results").optJSONObject("action") != null && !jsonObject.optJSONObject("results").optJSONObject("action").optBoolean("is_follow") && this.outer.outer.parentObject.optJSONObject("quote_post_from") != null && this.outer.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("author") != null) {
                this.outer.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("author").put("is_follow", false);
                this.outer.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("author").put("is_pending", false);
            }

            // The top-level author is reset whenever reshared_by has more than two keys, without
            // looking at the server result, so a reshared_by with exactly two keys skips it.
            if (this.outer.outer.parentObject.optJSONObject("reshared_by") != null && this.outer.outer.parentObject.optJSONObject("reshared_by").length() > 2) {
                this.outer.outer.parentObject.optJSONObject("author").put("is_follow", false);
                this.outer.outer.parentObject.optJSONObject("author").put("is_pending", false);
            }
        } catch (Exception _e) {
            ;
        }

    }


    @Override
    public void onFinish() {
    }
}
