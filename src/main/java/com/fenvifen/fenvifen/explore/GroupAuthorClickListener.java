/*
 * Opens the user profile screen for a tapped row of the all-groups list, passing author fields
 * from the fragment's groups array as a JSON extra.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;

final class GroupAuthorClickListener
        implements AdapterView.OnItemClickListener {
    private AllGroupsFragment fragment;

    GroupAuthorClickListener(AllGroupsFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		JSONObject author = new JSONObject();
		// Row position is shifted by one, so position 1 reads groups index 0; a missing entry or
		// key throws inside this try and the tap does nothing.
		try {
			// add user data to partial json
			author.put("user_id", this.fragment.groups.optJSONObject(position - 1)
					.getString("user_id"));
			author.put("username", this.fragment.groups.optJSONObject(position - 1)
					.getString("username"));
			author.put("avatar",
					this.fragment.groups.optJSONObject(position - 1).getString("avatar"));

			JSONObject data = new JSONObject();
			data.put("author", author);

            final CharSequence YES = "AF list " + position;
            AppUtils.noop();

			Intent myIntent = new Intent();
			myIntent.setClass(this.fragment.getActivity(), UserProfileActivity.class);
			// The profile screen gets the object as a string under the key JSON, shaped as
			// {"author":{...}}.
			myIntent.putExtra("JSON", data.toString());
			this.fragment.startActivity(myIntent);

		} catch (Exception e) {

		}

	}
}
