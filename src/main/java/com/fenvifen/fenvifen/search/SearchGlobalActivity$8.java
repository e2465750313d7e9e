package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.group.GroupProfileActivity;

import org.json.JSONException;

/**
 * Opens the group profile by name. Any exception, including a missing row or name, is swallowed. A
 * post type of 1 adds FENVIFEN_MODE 911.
 */
final class SearchGlobalActivity$8 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private int position;

	SearchGlobalActivity$8(SearchGlobalActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		try {

			int isFenvifen = activity.groups.optJSONObject(position).optInt("post_type");

			Intent i = new Intent(
					activity.getApplicationContext(),
					GroupProfileActivity.class);
			i.putExtra("groupName", activity.groups.optJSONObject(position)
					.getString("name"));
			if (isFenvifen == 1) {
				i.putExtra("FENVIFEN_MODE", 911);
			}
			activity.startActivity(i);

		} catch (JSONException ignored) {

		} catch (Exception ignored) {

		}

	}
}
