/*
 * On a body status of 200, deletes the post from the local store and the home timeline. It then
 * points the shared ActionButtonPost at the item's parent_id and refreshes it with the response's
 * status_lang and timestamp. Not-logged-in and failure results only change the Lite detail
 * screen's failed flag, and a not-logged-in result also asks that screen for a login.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;

import com.fenvifen.fenvifen.c.ActionCallback;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reports to PostDetailActivityLite when that is the context; on success the screen showing the
 * deleted post is closed.
 */
class PostActionCallback implements ActionCallback{

	final ActionButtonPost post;
	final int stts;

	PostActionCallback(ActionButtonPost post, int stts) {
		this.post = post;
		this.stts = stts;
	}

	@Override
	public void onUserNotLoggedIn(String statusId) {
		// Other contexts ignore the not-logged-in result.
		if (post.mContext instanceof PostDetailActivityLite) {
			((PostDetailActivityLite) post.mContext).setActionFailed(false);
			((PostDetailActivityLite) post.mContext).requestLogin(99);
		}
	}

	@Override
	public void onActionSuccess(String stringResponse, Response response) {
		if (post.mContext instanceof PostDetailActivityLite)
			((PostDetailActivityLite) post.mContext).setActionFailed(false);
		JSONObject resp = null;
		try {
			resp = new JSONObject(stringResponse);
			// A missing status reads as 0 and changes nothing; a parse error is swallowed.
			if(resp.optInt("status")==HttpURLConnection.HTTP_OK){
				// This must run before the reassignment below, because it uses the old statusId to
				// remove the post.
				Statuses.delete((long) post.statusId);
				if(HomeTimelineActivity.getInstance()!=null)
					HomeTimelineActivity.getInstance().removeStatusById(post.statusId);
				// With no "parent_id", optInt yields 0, so statusId becomes 0.
				post.statusId=post.itemJson.optInt("parent_id");
				post.statusLang=resp.optString("status_lang");
				post.getPostAndUpdate(post.itemJson, resp.optInt("timestamp"));
				if(PostDetailActivity.getInstance()!=null)
					PostDetailActivity.getInstance().resetPostState(137597);
				((Activity) post.mContext).finish();
			}
		} catch (JSONException e) {}
	}

	@Override
	public void onActionFailed(RetrofitError error) {
		if (post.mContext instanceof PostDetailActivityLite)
			((PostDetailActivityLite) post.mContext).setActionFailed(true);
	}
}
