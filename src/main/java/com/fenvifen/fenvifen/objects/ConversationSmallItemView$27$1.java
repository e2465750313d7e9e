/*
 * Handles the server reply to the play-count update sent by $27. When the reply parses as JSON and
 * its status is 200, it shows play_count followed by the R.string.pendengar text on the listener
 * label. Any other reply leaves the label as it was.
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

class ConversationSmallItemView$27$1 extends ApiCallback<String> {
    final ConversationSmallItemView$27 request;

    ConversationSmallItemView$27$1(ConversationSmallItemView$27 request) {
        this.request = request;
    }
    /**
     * Left empty, so finishing the call changes nothing in the view.
     */
    @Override
    public void onFinish() {
    }
    /**
     * Only defers to ApiCallback; the listener label is not touched on failure.
     */
    @Override
    public void failure(RetrofitError retrofitError) {
        super.failure(retrofitError);
    }
    @Override
    public void success(String body, Response response) {
        // A null body is skipped entirely, including the superclass success handling.
        if (body != null) {
            super.success(body, response);
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.optInt("status") == 200) {
                    request.outer.txtAudioListener.setVisibility(View.VISIBLE);
                    // For example, a body of {"status":200,"play_count":12} shows "12 " followed
                    // by the listener string; a missing play_count gives 0.
                    request.outer.txtAudioListener.setText(jsonObject.optInt("play_count") + " " + request.outer.getContext().getString(R.string.pendengar));
                    return;
                }
                return;
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
