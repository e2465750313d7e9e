/*
 * Parses a friends-list reply as JSON and hands its integer "status" field to
 * HttpStatusDispatcher. The dispatcher then calls the matching method of a FriendsStatusCallback,
 * which holds the parsed body.
 */
package com.fenvifen.fenvifen.importcontact;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class FriendsResponseCallback extends ApiCallback<String> {

	final FriendsRequestCallback outer;
	final String mode;

	FriendsResponseCallback(FriendsRequestCallback outer, String mode) {
		this.outer = outer;
		this.mode = mode;
	}

	@Override
	public final void failure(RetrofitError retrofitError) {
		super.failure(retrofitError);
	}

	@Override
	public final void success(String s, Response response) {
		super.success(s, response);
		// If the body is not JSON or has no integer "status", the dispatcher is never created, so
		// no status handler runs and the spinner stays as loadFriends left it.
		try {
			final JSONObject json = new JSONObject(s);
			int httpStatusCode = json.getInt("status");

			new HttpStatusDispatcher(httpStatusCode, new FriendsStatusCallback(this, json));
		} catch (JSONException e) {
			new StringBuilder("ASA ").append(e.getMessage());
			AppUtils.noop();
		} catch (Exception e) {
			new StringBuilder("ASA 1").append(e.getMessage());
			AppUtils.noop();
		}
	}

	@Override
	public final void onFinish() {
	}

}
