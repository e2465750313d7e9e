/*
 * Handles the reply to a play-count request made for the detail view. On a 200 status it writes
 * the returned play_count, followed by the pendengar string, into both the main and the reshared
 * listener labels, so they show the same number. Failures go only to the base handler, and a body
 * that is not JSON is printed and ignored.
 */
package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PlayCountResponseHandler extends ApiCallback<String> {
    final PostDetailViewLite$71 requestCallback;

    PlayCountResponseHandler(PostDetailViewLite$71 parent) {
        this.requestCallback = parent;
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void success(String body, Response response) {
        super.success(body, response);
        try {
            JSONObject j = new JSONObject(body);
            // optInt reads a missing play_count as 0, so a 200 reply without that field shows a
            // zero count in both labels.
            if (j.optInt("status") == 200) {
                this.requestCallback.postDetailViewLite.txtAudioListener.setText(j.optInt("play_count") + " " + this.requestCallback.postDetailViewLite.getContext().getString(R.string.pendengar));
                this.requestCallback.postDetailViewLite.txtAudioListenerReshared.setText(String.valueOf(j.optInt("play_count")) + " " + this.requestCallback.postDetailViewLite.getContext().getString(R.string.pendengar));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override // com.fenvifen.fenvifen.api.ApiCallback
    public void onFinish() {
    }
}
