/*
 * After signing, sends "set_sticky" or "unset_sticky" for the post, with isPublic and the group
 * and status ids. Each id is sent as null when it is 0. On success, it shows the toast for the
 * chosen direction and writes is_sticky into the item's action, so the local JSON matches the
 * server. onRequestFailed does nothing.
 */
package com.fenvifen.fenvifen.objects;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;

import org.json.JSONException;

import retrofit.client.Response;

class StickyRequestCallback implements RequestCallback{
	final ActionButtonPost post;
	final boolean set_sticky;
	/**
	 * Passed through String.valueOf, so a null value is sent as the text "null".
	 */
	final String isPublic;

	StickyRequestCallback(ActionButtonPost post, boolean set_sticky, String isPublic) {
		this.post = post;
		this.set_sticky = set_sticky;
		this.isPublic = isPublic;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		GroupAPI groupAPI = new ApiClient().restAdapter.create(GroupAPI.class);
		// For example, groupId 0 with statusId 12 sends a null group and "12" as the status.
		groupAPI.setUnsetSticky(timestamp, signature, UserProfile.user_key, set_sticky? "set_sticky": "unset_sticky", String.valueOf(isPublic), post.groupId != 0? String.valueOf(post.groupId): null, post.statusId != 0? String.valueOf(post.statusId): null, new ApiCallback<String>(){
					@Override
					public void success(String stringResponse, Response response) {
						super.success(stringResponse, response);
						if(set_sticky) Toast.makeText(post.mContext, post.mContext.getString(R.string.this_post_has_been_pinned_to_bulletin_board_), Toast.LENGTH_SHORT).show();
						else Toast.makeText(post.mContext, post.mContext.getString(R.string.post_successfully_removed_from_bulletin_board_), Toast.LENGTH_SHORT).show();
						try {
							// Requires the item to hold an "action" object; the catch covers only
							// JSONException.
							post.itemJson.optJSONObject("action").put("is_sticky",set_sticky);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {}
				});
	}

	@Override
	public void onRequestFailed(Throwable throwable, String message) {

	}
}
