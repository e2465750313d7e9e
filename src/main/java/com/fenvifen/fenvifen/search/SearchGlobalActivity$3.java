/*
 * Click handler for a user row's follow button when a follow request is pending. It passes the
 * user id (held in the position field), username, button and user JSON to FollowManager's image
 * follow dialog with ButtonMode.DISABLED, rather than sending a follow directly.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;

import com.fenvifen.fenvifen.actions.ButtonMode;
import com.fenvifen.fenvifen.actions.FollowManager;
import com.fenvifen.fenvifen.objects.SBImageButton;

import org.json.JSONObject;

final class SearchGlobalActivity$3 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	private int position;
	private String username;
	private SBImageButton button;
	private JSONObject userJson;

	SearchGlobalActivity$3(SearchGlobalActivity activity,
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
		 new FollowManager(activity).showImageFollowDialog(position, username, button, ButtonMode.DISABLED, userJson);
	}
}
