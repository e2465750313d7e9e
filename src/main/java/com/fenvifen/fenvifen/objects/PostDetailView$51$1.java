/*
 * Retrofit callback for the audio play-count call. It parses the body and, on status 200, writes
 * the count followed by the localized listener word into both labels.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * Shows the play count the server returns for the post's audio (both the post's and the quoted
 * post's listener label); any other answer changes nothing.
 */
final class PostDetailView$51$1 extends ApiCallback<String> {
    final PostDetailView$51 parent;

    PostDetailView$51$1(PostDetailView$51 parent) {
        this.parent = parent;
    }

    /**
     * Nothing is done when the call ends.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void success(String body, Response response) {
        super.success(body, response);
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("status") == 200) {
                // A missing play_count reads as 0 through optInt, so the text becomes "0" followed
                // by a space and the word.
                String text = json.optInt("play_count") + " " + parent.postDetailView.getContext().getString(R.string.pendengar);
                parent.postDetailView.txtAudioListener.setText(text);
                parent.postDetailView.txtAudioListenerReshared.setText(text);
            }
        } catch (JSONException e) {
            // A body that is not JSON leaves both labels unchanged.
            AppUtils.noop();
        }
    }
}
