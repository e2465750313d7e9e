package com.fenvifen.fenvifen.search;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

/**
 * Handles the join response. With status 200, join_policy 0 leaves the row pending and policy 1
 * makes it a member; other policies change nothing. Status 401 shows the server's message. On
 * network failure the row is reset to not a member and not pending, and the button to join.
 */
final class SearchGlobalActivity$16$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$16 parent;

	SearchGlobalActivity$16$1(SearchGlobalActivity$16 parent) {
		super();
		this.parent = parent;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void success(String body, Response response) {
		super.success(body, response);
		try {
			JSONObject jsonObject = new JSONObject(body);
			int statusCode = jsonObject.optInt("status", 0);
			if (statusCode == 200) {

				if (parent.activity.groupJoinPolicy[parent.position] == 0) {
					parent.activity.groupIsMember[parent.position] = 0;
					parent.activity.groupIsPending[parent.position] = 1;
					parent.button
					.pending();
				} else if (parent.activity.groupJoinPolicy[parent.position] == 1) {
					parent.activity.groupIsMember[parent.position] = 1;
					parent.activity.groupIsPending[parent.position] = 0;
					parent.button
					.joined();
				}
			} else if (statusCode == 401) {
				String msg = jsonObject.getString("message");
				Toast.makeText(parent.activity.getApplicationContext(),
						msg, Toast.LENGTH_SHORT).show();

			}
		} catch (JSONException ignored) {

		}
	}

	@Override
	public final void failure(
			RetrofitError error) {
		parent.activity.groupIsPending[parent.position] = 0;
		parent.activity.groupIsMember[parent.position] = 0;

		parent.button.join();
		super.failure(error);
	}

	@Override
	public final void onFinish() {

	}
}
