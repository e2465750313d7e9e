/*
 * After signing, asks the server to undo the reshare of post_id. On failure, it restores the
 * active reshare icon and shows a failure toast. On a body status of 200, it updates the local
 * store, icon, share count and is_shared flag. It then refreshes the post from the response,
 * notifies observers with a ResultAction of code 2, and redraws the action buttons.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import retrofit.client.Response;

class UndoReshareRequestCallback implements RequestCallback{
	final ActionButtonPost post;
	/**
	 * Id sent to the server; the local delete below uses the item's own "id" instead.
	 */
	final int post_id;

	UndoReshareRequestCallback(ActionButtonPost post, int post_id) {
		this.post = post;
		this.post_id = post_id;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
		postApi.undoReshare(
				timestamp,
				signature,
				UserProfile.user_key,
				String.valueOf(post_id),
				new ApiCallback<String>() {
					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						// The active icon is shown again because the reshare is still in effect.
						if (post.btnReshare != null)
							post.btnReshare.setImageResource(R.drawable.reshare_active_new);
						Toast.makeText(post.mContext, post.mContext.getString(R.string.failed_undo_reshare), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void success(String stringResponse, Response response) {
						super.success(stringResponse, response);
						JSONObject resp;
						try {
							resp = new JSONObject(stringResponse);
							if (resp.optInt("status") == HttpURLConnection.HTTP_OK) {
								// Matched by simple class name: the stream pager keeps the stored
								// status, and every other context deletes it.
								if (!post.mContext.getClass().getSimpleName().equals(StreamTimelinePagerActivity.class.getSimpleName()))
									Statuses.delete((long) post.itemJson.optInt("id"));
								if(post.btnReshare != null) post.btnReshare.setImageResource(R.drawable.reshare_abu_new);
								try {
									// For example, a server share count of 4 sets the item's
									// "share" to 4. A missing statistic object throws, is printed,
									// and the steps below still run.
									post.itemJson.optJSONObject("statistic").put("share", resp.optJSONObject("post").optJSONObject("statistic").optInt("share"));
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
								// Written only when currently true, and it requires an "action"
								// object on the item.
								if (post.itemJson.optJSONObject("action").optBoolean("is_shared"))
									post.itemJson.optJSONObject("action").put("is_shared", false);
								JSONObject postObject = resp.optJSONObject("post");
								post.statusLang = resp.optString("status_lang");
								// The refresh uses the response's post object, while observers are
								// given itemJson with the updated count and flag.
								post.getPostAndUpdate(postObject, resp.optInt("timestamp"));
								ActionButtonPost$ResultAction resultAction = new ActionButtonPost$ResultAction(post, 2, post.itemJson);
								post.setChanged();
								post.notifyObservers(resultAction);
								// The buttons are redrawn last, after observers have seen the new
								// state.
								post.setAfterActionButtonSB5x();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {}
				}
		);
	}

	@Override
	public void onRequestFailed(Throwable throwable, String message) {

	}
}
