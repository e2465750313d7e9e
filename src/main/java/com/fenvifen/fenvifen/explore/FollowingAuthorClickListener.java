package com.fenvifen.fenvifen.explore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

/**
 * Opens the profile of the author of a tapped row in the followed-groups list.
 */
final class FollowingAuthorClickListener
        implements AdapterView.OnItemClickListener {
    private FollowingGroupsFragment fragment;

    FollowingAuthorClickListener(FollowingGroupsFragment e_) {
        this.fragment = e_;
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Row n reads groups entry n - 1. A missing key or a row outside the array throws and is
		// swallowed, so nothing opens.
		JSONObject obj = new JSONObject();
		try {
			// add user data to partial json
			obj.put("user_id", this.fragment.groups.optJSONObject(arg2 - 1).getString("user_id"));
			obj.put("username", this.fragment.groups.optJSONObject(arg2 - 1)
					.getString("username"));
			obj.put("avatar",
					this.fragment.groups.optJSONObject(arg2 - 1).getString("avatar"));

			JSONObject data = new JSONObject();
			data.put("author", obj);

			Intent myIntent = new Intent();
			myIntent
					.setClass(this.fragment.getActivity(), UserProfileActivity.class);
			// Passes one string extra, "JSON", holding {"author": {...}}.
			myIntent.putExtra("JSON", data.toString());
			this.fragment.startActivity(myIntent);

		} catch (Exception e) {

		}
	}

}
