/*
 * Handles the reply after reporting an audio play. A parsed status of 200 reveals the listener
 * label and fills it with the server's play_count. Null bodies and other statuses leave the label
 * as it was.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ConversationItemView$52$1 extends ApiCallback<String> {
    final ConversationItemView$52 host;

    ConversationItemView$52$1(ConversationItemView$52 host) {
        this.host = host;
    }

    public void success(String response, Response response2) {
        // The body must be non-null before the base success handling runs, so a null body skips
        // that too.
        if (response != null) {
            super.success(response, response2);
            try {
                JSONObject json = new JSONObject(response);
                // On status 200, the listener label is made visible. It shows
                // the server's play_count followed by a space and the pendengar string, e.g. "12 "
                // plus that string.
                if (json.optInt("status") == 200) {
                    this.host.owner.txtAudioListener.setVisibility(View.VISIBLE);
                    this.host.owner.txtAudioListener.setText(json.optInt("play_count") + " " + this.host.owner.getContext().getString(R.string.pendengar));
                }
            } catch (JSONException e) {
                // A malformed body is only logged; the label keeps whatever it showed before.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void failure(RetrofitError error) {
        super.failure(error);
    }

    public void onFinish() {
    }
}
