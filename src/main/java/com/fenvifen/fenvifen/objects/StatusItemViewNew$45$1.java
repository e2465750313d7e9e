/*
 * Handles the play-count response for an audio post. On status 200 it writes the new play_count
 * into the first audio entry of the post JSON, asks the home timeline to reload fragments for this
 * post id, and shows the count in each listener label that exists. Other statuses leave everything
 * unchanged.
 */
package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

class StatusItemViewNew$45$1 extends ApiCallback<String> {
    final StatusItemViewNew$45 outer;


    StatusItemViewNew$45$1(StatusItemViewNew$45 outer) {
        this.outer = outer;
    }


    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }

    @Override
    public void success(String response, Response _response) {
        super.success(response, _response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("status") == 200) {
                // Assumes parentObject has media.audio with at least one entry; a missing part
                // makes an opt call return null before the next call.
                this.outer.outer.parentObject.optJSONObject("media").optJSONArray("audio").optJSONObject(0).put("play_count", jsonObject.optInt("play_count"));
                // getInstance may return null, and then only this card's labels are updated.
                if (HomeTimelineActivity.getInstance() != null) {
                    HomeTimelineActivity.getInstance().forceReloadFragments(this.outer.postId);
                }

                if (this.outer.outer.viewHolder.txtAudioListener != null) {
                    // The label is the count, a space, then the pendengar string, so a count of 12
                    // gives "12 " followed by that text.
                    this.outer.outer.viewHolder.txtAudioListener.setText(jsonObject.optInt("play_count") + " " + this.outer.outer.mContext.getString(R.string.pendengar));
                }

                if (this.outer.outer.viewHolder.txtAudioListenerReshared != null) {
                    this.outer.outer.viewHolder.txtAudioListenerReshared.setText(String.valueOf(jsonObject.optInt("play_count")) + " " + this.outer.outer.mContext.getString(R.string.pendengar));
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
