/*
 * Runs once the request data is ready and sends a play-count update for postId through PostAPI,
 * passing the version code, the version name and the stored user key. On a 200 reply it shows the
 * listener label on the conversation item with the returned play_count. A failed preparation does
 * nothing, so the label keeps whatever state it had before.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class PlayCountRequestCallback implements RequestCallback {
    final StatusConversationItem item;
    final int postId;

    PlayCountRequestCallback(StatusConversationItem statusConversationItem, int postId) {
        this.item = statusConversationItem;
        this.postId = postId;
    }

    @Override
    public void onRequestPrepared(String versionCode, String versionName) {
        // A new ApiClient is built for each call, and postId is sent as a string.
        new ApiClient().restAdapter.create(PostAPI.class).updatePlayCount(versionCode, versionName, UserProfile.user_key, String.valueOf(this.postId), new ApiCallback<String>() {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
            }

            @Override
            public void success(String text, Response response) {
                // A null body skips both the base success handler and the label update.
                if (text != null) {
                    super.success(text, response);
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        if (jsonObject.optInt("status") == 200) {
                            PlayCountRequestCallback.this.item.txtAudioListener.setVisibility(View.VISIBLE);
                            // For example, play_count 12 gives "12 " followed by the pendengar
                            // string resource.
                            PlayCountRequestCallback.this.item.txtAudioListener.setText(jsonObject.optInt("play_count") + " "
                                    + PlayCountRequestCallback.this.item.context.getString(R.string.pendengar));
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onRequestFailed(Throwable throwable, String errorMessage) {
    }
}
