/*
 * After signing, builds a form holding only reshare_id and sends it through createPostNew. On
 * success, the body goes to onSuccessReshare and the action buttons are refreshed. On failure, the
 * plain reshare icon comes back and a failure toast is shown. In any other mode the form is built
 * but no call is made, and onRequestFailed does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends a reshare of reshare_id as a new post. Nothing is sent unless FENVIFEN_MODE is 100.
 */
class ReshareRequestCallback implements RequestCallback{
	final ActionButtonPost post;
	/**
	 * Sent as reshare_id and handed back to onSuccessReshare with the response.
	 */
	final int reshare_id;

	ReshareRequestCallback(ActionButtonPost post, int reshare_id) {
		this.post = post;
		this.reshare_id = reshare_id;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		ApiClient apiClient = new ApiClient();
		final Map<String, String> map = new HashMap<>();
		map.put("reshare_id", String.valueOf(reshare_id));
		if (post.FENVIFEN_MODE == 100) {
			PostAPI fenvifen5API = apiClient.restAdapter.create(PostAPI.class);
			fenvifen5API.createPostNew(timestamp, signature, UserProfile.user_key, String.valueOf(post.FENVIFEN_MODE), map, null, new ApiCallback<String>() {
				@Override
				public void failure(RetrofitError error) {
					super.failure(error);
					// The icon is reset only when the button reference is set.
					if (post.btnReshare != null)
						post.btnReshare.setImageResource(R.drawable.reshare);
					Toast.makeText(post.mContext, post.mContext.getString(R.string.failed_go_reshare_original), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void success(String stringResponse, Response response) {
					// The reshare result is applied before the buttons are redrawn, and the base
					// success handler runs last.
					post.onSuccessReshare(stringResponse, reshare_id);
					post.setAfterActionButtonSB5x();
					super.success(stringResponse, response);
				}

				@Override
				public void onFinish() {}
			});
		}
	}

	@Override
	public void onRequestFailed(Throwable throwable, String message) {

	}
}
