/*
 * Response handler for leaving a group. Status 200 in the body clears the row's member flag and
 * nothing else; the button is not changed here on success. A network failure restores the joined
 * look, since the user is still a member. Unparseable bodies are ignored.
 */
package com.fenvifen.fenvifen.search;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

final class SearchGlobalActivity$17$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$17 parent;

	SearchGlobalActivity$17$1(SearchGlobalActivity$17 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void failure(
			RetrofitError error) {
		parent.button.joined();
		super.failure(error);
	}

	@Override
	public final void success(String body, Response response) {
        super.success(body, response);
        try {
			JSONObject jsonObject = new JSONObject(body);

			if (jsonObject.optInt("status", 0) == 200) {
				parent.activity.groupIsMember[parent.position] = 0;

			}

		} catch (JSONException ignored) {

		}
	}

	@Override
	public final void onFinish() {

	}
}
