/*
 * Opens the profile of the tapped user row. It copies user_id, username and avatar from the row at
 * position in the activity's users array into an object nested under "author", and passes that as
 * the JSON extra. If any of those keys is missing, getString throws, the exception is swallowed
 * and nothing opens.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchGlobalActivity$4 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private int position;

	SearchGlobalActivity$4(SearchGlobalActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(
                activity.getApplicationContext(),
                UserProfileActivity.class);
        try {
			JSONObject jsonData = new JSONObject();

			jsonData.put("user_id", activity.users.optJSONObject(position).getString("user_id"));
			jsonData.put("username", activity.users.optJSONObject(position).getString("username"));
			jsonData.put("avatar", activity.users.optJSONObject(position).getString("avatar"));

			JSONObject dummy = new JSONObject();
			dummy.put("author", jsonData);
            intent.putExtra("JSON", dummy.toString());
            activity.startActivity(intent);
		} catch (JSONException e) {

		}
	}
}
