/*
 * Click handler for a user row's follow button when no request is pending. It hands the user id
 * (stored in the position field), username, button and user JSON to a new FollowManager's
 * followUser.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;

import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.objects.SBImageButton;

import org.json.JSONObject;

final class SearchGlobalActivity$2 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private int position;
	private String username;
	private SBImageButton button;
	private JSONObject userJson;

	SearchGlobalActivity$2(SearchGlobalActivity activity,
			int position, String username, SBImageButton button,
			JSONObject userJson) {
		this.activity = activity;
		this.position = position;
		this.username = username;
		this.button = button;
		this.userJson = userJson;
	}

	@Override
	public final void onClick(View v) {
		 new FollowManager(activity).followUser(position, username, button, userJson);
	}
}
