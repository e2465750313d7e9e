/*
 * Parses the follow response and shows the server message as a toast when status is not 200. When
 * results.action exists, it copies the is_follow and is_pending flags into the author JSON held by
 * the enclosing request and may mark a button pending. The clicked view's id picks the target:
 * btnJoinRQRO for the quoted author, btnJoinFromReshared for the resharer.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Handles the follow response for whichever author button view is, the quoted one or the
 * reshared one.
 */
class StatusItemViewNew$41$1 extends ApiCallback<String> {
    final StatusItemViewNew$41 outer;


    StatusItemViewNew$41$1(StatusItemViewNew$41 outer) {
        this.outer = outer;
    }


    @Override
    public void success(String response, Response _response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A non-200 status only adds the toast; the flag handling below still runs.
            if (jsonObject.optInt("status") != 200) {
                Toast.makeText(this.outer.outer.mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

            if (jsonObject.optJSONObject("results") != null && jsonObject.optJSONObject("results").optJSONObject("action") != null) {
                boolean is_pending = jsonObject.optJSONObject("results").optJSONObject("action").optBoolean("is_pending");
                boolean is_follow = jsonObject.optJSONObject("results").optJSONObject("action").optBoolean("is_follow");
                if (this.outer.view.getId() == R.id.btnJoinRQRO) {
                    // Flags are stored only when quote_post_from has at least two keys, so an
                    // object with a single key is skipped; the button update below does not depend
                    // on this.
                    if (this.outer.outer.parentObject.optJSONObject("quote_post_from") != null && this.outer.outer.parentObject.optJSONObject("quote_post_from").length() >= 2) {
                        this.outer.user.put("is_follow", is_follow);
                        this.outer.user.put("is_pending", is_pending);
                    }

                    // Only the pending case changes the button; a direct follow keeps the FOLLOWED
                    // state the click handler set before sending.
                    if (is_pending) {
                        this.outer.outer.viewHolder.btnJoinRQRO.setButtonType(SbButton.SBButtonType.PENDING);
                    }
                } else if (this.outer.view.getId() == R.id.btnJoinFromReshared) {
                    if (this.outer.outer.parentObject.optJSONObject("reshared_by") != null && this.outer.outer.parentObject.optJSONObject("reshared_by").length() >= 2) {
                        this.outer.user.put("is_follow", is_follow);
                        this.outer.user.put("is_pending", is_pending);
                    }

                    if (is_pending) {
                        this.outer.outer.viewHolder.btnJoinFromReshared.setButtonType(SbButton.SBButtonType.PENDING);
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
