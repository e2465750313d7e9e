/*
 * Handles the group members response requested by MembersRequestCallback. It stores the members on
 * the activity and, as a string, on the shared profileData, then refreshes the timeline adapter.
 */
package com.fenvifen.fenvifen.group;

import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class MembersCallback extends ApiCallback<String> {
	private MembersRequestCallback parent;

	MembersCallback(MembersRequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void success(String output, Response response) {
		try {
			JSONObject json = new JSONObject(output);
			// Only a body status of 200 changes the members; other statuses leave membersArray as
			// it was.
			if (json.optInt("status") == 200) {
				if (json.optJSONArray("members").length() > 0) {
					parent.activity.membersArray = json.optJSONArray("members");
					// The adapter receives the members through setProfile, as a JSON string inside
					// the static profileData.
					GroupProfileActivity.profileData.dataJsonMember = parent.activity.membersArray.toString();
					parent.activity.timelineAdapter.setProfile(GroupProfileActivity.profileData);
					parent.activity.timelineAdapter.notifyDataSetChanged();
				} else {
					// An empty list still resets membersArray, but it leaves the adapter
					// untouched.
					parent.activity.membersArray = new JSONArray();
				}
			} else {
				json.optInt("status");
			}

			super.success(output, response);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		// On a network failure, the user sees a connection-error toast and the pull-to-refresh
		// spinner stops.
		Toast.makeText(parent.activity.getApplicationContext(),
				parent.activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
		parent.activity.swipeRefresh.setRefreshing(false);
		super.failure(error);
	}

	@Override
	public final void onFinish() {
	}
}
