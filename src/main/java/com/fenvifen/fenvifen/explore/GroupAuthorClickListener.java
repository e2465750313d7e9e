package com.fenvifen.fenvifen.explore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

/**
 * Opens the profile of the author of a tapped row in the all-groups list.
 */
final class GroupAuthorClickListener
        implements AdapterView.OnItemClickListener {
    private AllGroupsFragment fragment;

    GroupAuthorClickListener(AllGroupsFragment b_) {
        this.fragment = b_;
    }

	@Override
	public final void onItemClick(final AdapterView<?> adapterView,
			final View view, final int i, final long l) {
		// Row n reads groups entry n - 1. A missing key or a row outside the array throws and is
		// swallowed here, so the tap opens nothing.
		JSONObject obj = new JSONObject();
		try {
			// add user data to partial json
			obj.put("user_id", this.fragment.groups.optJSONObject(i - 1)
					.getString("user_id"));
			obj.put("username", this.fragment.groups.optJSONObject(i - 1)
					.getString("username"));
			obj.put("avatar",
					this.fragment.groups.optJSONObject(i - 1).getString("avatar"));

			JSONObject data = new JSONObject();
			data.put("author", obj);

            final CharSequence YES = "AF list " + i;
            AppUtils.noop();

			Intent myIntent = new Intent();
			myIntent.setClass(this.fragment.getActivity(), UserProfileActivity.class);
			// The profile screen gets one string extra named "JSON", holding {"author": {user_id,
			// username, avatar}}.
			myIntent.putExtra("JSON", data.toString());
			this.fragment.startActivity(myIntent);

		} catch (Exception e) {

		}

	}
}
