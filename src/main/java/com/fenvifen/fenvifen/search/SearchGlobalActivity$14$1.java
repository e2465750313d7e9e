/*
 * Response handler for accepting a group invitation. With status 200 in the JSON body, it clears
 * the row's pending flag and shows the joined state. A network failure puts the button back to
 * accept, even though the tap handler had already shown joined. Other statuses and unparseable
 * bodies change nothing.
 */
package com.fenvifen.fenvifen.search;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class SearchGlobalActivity$14$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$14 parent;

	SearchGlobalActivity$14$1(SearchGlobalActivity$14 parent) {
		super();
		this.parent = parent;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void success(String body, Response response) {
		super.success(body, response);
        try {
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.optInt("status", 0) == 200) {
				parent.activity.groupIsPending[parent.position] = 0;
				parent.button
				.joined();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public final void failure(
			RetrofitError error) {
		parent.button
				.accept();
		super.failure(error);
	}

	@Override
	public final void onFinish() {

	}
}
