/*
 * Response handler for cancelling a pending group join. Status 200 in the body clears both the
 * pending and member flags for the row; the button is not touched here on success. A network
 * failure sets the button back to pending, matching a request that never went through.
 */
package com.fenvifen.fenvifen.search;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class SearchGlobalActivity$15$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$15 parent;

	SearchGlobalActivity$15$1(SearchGlobalActivity$15 parent) {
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
				parent.activity.groupIsMember[parent.position] = 0;

			}
		} catch (JSONException e) {

		}
	}

	@Override
	public final void failure(
			RetrofitError error) {
		parent.button.pending();
		super.failure(error);
	}

	@Override
	public final void onFinish() {

	}
}
