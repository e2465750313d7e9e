/*
 * Opens the user profile screen for a tapped row of the followed-groups list, using the JSON
 * entries that FollowingGroupsCallback stores in the fragment's groups array.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

final class FollowingAuthorClickListener
        implements AdapterView.OnItemClickListener {
    private FollowingGroupsFragment fragment;

    FollowingAuthorClickListener(FollowingGroupsFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject author = new JSONObject();
		try {
			// add user data to partial json
			author.put("user_id", this.fragment.groups.optJSONObject(position - 1).getString("user_id"));
			author.put("username", this.fragment.groups.optJSONObject(position - 1)
					.getString("username"));
			author.put("avatar",
					this.fragment.groups.optJSONObject(position - 1).getString("avatar"));

			JSONObject data = new JSONObject();
			data.put("author", author);

			Intent myIntent = new Intent();
			myIntent
					.setClass(this.fragment.getActivity(), UserProfileActivity.class);
			myIntent.putExtra("JSON", data.toString());
			this.fragment.startActivity(myIntent);

		} catch (Exception e) {

		}
	}

}
