/*
 * Builds a form from the reply text and the item's id and group, then sends it through
 * createPostNew with the current FENVIFEN_MODE. Each response path posts an upload notification: 2
 * for failures, 3 for a 403 body, and 1 otherwise. A new post id above 0 resets the input to a
 * mention of the author and saves the replies. It then tells the detail and home screens, and
 * notifies the post's observers with a ResultAction of code 1.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.EditText;
import android.widget.Toast;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.PostAPI;
import com.fenvifen.fenvifen.gcm.SbFcmListenerService;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts the quick-reply text as a reply to the shown item and reports the outcome as an upload
 * notification. A PostDetailActivityLite context is told that the reply is being sent.
 */
class QuickReplyRequestCallback implements RequestCallback{
	final ActionButtonPost post;
	/**
	 * The text is read when sending, and read again when the notification text is built.
	 */
	final EditText inputQuickReply;
	/**
	 * Its progress state is cleared on network failure, on a non-null response and on
	 * onRequestFailed.
	 */
	final ProgressButton sendQRGreen;

	QuickReplyRequestCallback(ActionButtonPost post, EditText inputQuickReply, ProgressButton sendQRGreen) {
		this.post = post;
		this.inputQuickReply = inputQuickReply;
		this.sendQRGreen = sendQRGreen;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		if (post.mContext instanceof PostDetailActivityLite)
			((PostDetailActivityLite) post.mContext).onSendingReply();
		Map<String, String> map = new HashMap<>();
		map.put("post", inputQuickReply.getText().toString());
		// optInt gives 0 when "id" is missing, and the parent_id key is then left out.
		if(post.itemJson.optInt("id") != 0)
			map.put("parent_id", String.valueOf(post.itemJson.optInt("id")));
		// group_id is sent only when a group object exists and its id is nonzero.
		if(post.itemJson.optJSONObject("group") != null && post.itemJson.optJSONObject("group").optInt("id") != 0)
			map.put("group_id", String.valueOf(post.itemJson.optJSONObject("group").optInt("id")));
		// The three share flags are always "0". "is_check_in" is added only when the item's action
		// says so, and a missing "action" object leaves it out.
		map.put("is_twitter", "0");
		map.put("is_facebook", "0");
		map.put("is_private", "0");
		if(post.itemJson.optJSONObject("action") != null && post.itemJson.optJSONObject("action").optBoolean("is_check_in")) map.put("is_check_in", "1");
		// The null argument and the mode string are passed as they are, alongside the form map.
		PostAPI fenvifen5API = new ApiClient().restAdapter.create(PostAPI.class);
		fenvifen5API.createPostNew(
				timestamp,
				signature,
				UserProfile.user_key,
				String.valueOf(post.FENVIFEN_MODE),
				map,
				null,
				new ApiCallback<String>() {
					@Override
					public void failure(RetrofitError error) {
						// Network failure re-enables the input, posts notification 2 with the
						// unsent text and stops the progress.
						inputQuickReply.setEnabled(true);
						SbFcmListenerService.showUploadNotification(post.mContext, 2, inputQuickReply.getText().toString(), 0L);
						sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
						super.failure(error);
					}

					@Override
					public void success(String stringResponse, Response response) {
						super.success(stringResponse, response);
						// A null body only posts notification 2.
						if(stringResponse != null) {
							sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
							inputQuickReply.setEnabled(true);
							try {
								JSONObject jobj = new JSONObject(stringResponse);
								// Only a body status of 403 counts as refused. Any other status,
								// including a missing one, which defaults to 0, takes the success
								// path.
								if (jobj.optInt("status", 0) == HttpURLConnection.HTTP_FORBIDDEN) {
									Toast.makeText(post.mContext, jobj.optString("message"), Toast.LENGTH_SHORT).show();
									SbFcmListenerService.showUploadNotification(post.mContext, 3, jobj.optString("message"), 0L);
								} else {
									SbFcmListenerService.showUploadNotification(post.mContext, 1, inputQuickReply.getText().toString(), 0L);
									// A missing "post" object throws here, and the generic catch
									// below only prints it; an id of 0 or less skips the updates.
									int id = jobj.optJSONObject("post").optInt("id");
									if (id > 0) {
										// For example, author username "u" gives "@u ", with the
										// cursor placed after it for the next reply.
										String mentionName = "@" + post.itemJson.optJSONObject("author").optString("username") + " ";
										inputQuickReply.setText(mentionName);
										inputQuickReply.setSelection(inputQuickReply.getText().length());
										inputQuickReply.clearFocus();
										// Replies are saved before the detail and home screens are
										// told, so their reloads can see them.
										post.saveRepliesBottom(jobj);
										if (PostDetailActivity.getInstance() != null)
											PostDetailActivity.getInstance().onReplyPosted();
										if (HomeTimelineActivity.getInstance() != null)
											HomeTimelineActivity.getInstance().forceReloadFragments(id);
										// Observers receive code 1 with the item's JSON once the
										// other screens have been updated.
										ActionButtonPost$ResultAction resultAction = new ActionButtonPost$ResultAction(post, 1, post.itemJson);
										post.setChanged();
										post.notifyObservers(resultAction);
									}
								}
							} catch (JSONException e) {
								// An unparseable body is reported as notification 2 with the
								// current input text.
								SbFcmListenerService.showUploadNotification(post.mContext, 2, inputQuickReply.getText().toString(), 0L);
							} catch(Exception e){
								e.printStackTrace();
							}
						} else {
							SbFcmListenerService.showUploadNotification(post.mContext, 2, inputQuickReply.getText().toString(), 0L);
						}
					}

					@Override
					public void onFinish() {}
				});
	}

	@Override
	public void onRequestFailed(Throwable throwable, String message) {
		// A failure before sending gets the same recovery as a network failure.
		inputQuickReply.setEnabled(true);
		sendQRGreen.setOnPsetOnPregressWithoutTextregressWithoutText(false);
		SbFcmListenerService.showUploadNotification(post.mContext, 2, inputQuickReply.getText().toString(), 0L);
	}
}
