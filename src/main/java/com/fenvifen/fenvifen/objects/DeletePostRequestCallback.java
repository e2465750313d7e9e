/*
 * Once the request's timestamp and signature are ready, asks the server to delete event_id using
 * the user's key. When the body's status is 200, it removes the status from the home timeline if
 * that screen exists, posts a DeletedStatus event carrying post.statusId, shows the server's
 * message, and closes the hosting activity after 500 ms. Other statuses leave the screen as it is,
 * and onRequestFailed does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.mvp.model.entities.DeletedStatus;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import retrofit.client.Response;

class DeletePostRequestCallback implements RequestCallback{

	final ActionButtonPost post;
	/**
	 * Id sent to the server and removed from the home timeline; the EventBus event uses
	 * post.statusId instead.
	 */
	final int event_id;

	DeletePostRequestCallback(ActionButtonPost post, int event_id) {
		this.post = post;
		this.event_id = event_id;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		PostAPI postApi = new ApiClient().restAdapter.create(PostAPI.class);
		postApi.deletePost(timestamp, signature, UserProfile.user_key, String.valueOf(event_id), new ApiCallback<String>(){
			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
			}

			@Override
			public void success(String requestResponse, Response response) {
				try {
					JSONObject resp = new JSONObject(requestResponse);
					int statusCode = resp.optInt("status");
					// The status comes from the JSON body, not the HTTP code; a missing "status"
					// reads as 0 and is ignored.
					if(statusCode == HttpURLConnection.HTTP_OK){
						if(HomeTimelineActivity.getInstance()!=null)
							HomeTimelineActivity.getInstance().removeStatusById(event_id);
						EventBus.getDefault().post(new DeletedStatus(0,post.statusId));
						Toast.makeText(post.mContext, resp.optString("message"), Toast.LENGTH_SHORT).show();
						// Posted through btnMore's handler; the cast requires mContext to be an
						// Activity.
						post.btnMore.postDelayed(new Runnable() {
							@Override
							public void run() {
								((Activity) post.mContext).finish();
							}
						}, 500);
					}
				} catch (JSONException e) {}
				// Runs whether or not the body parsed.
				super.success(requestResponse, response);
			}

			@Override
			public void onFinish() {}
		});
	}

	@Override
	public void onRequestFailed(Throwable throwable, String message) {

	}
}
