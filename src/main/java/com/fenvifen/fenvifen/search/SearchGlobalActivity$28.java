/*
 * Follow button handler used when no user key is set. Instead of following, it asks FollowManager
 * to show the login dialog.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;

import com.fenvifen.fenvifen.actions.FollowManager;

final class SearchGlobalActivity$28 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	SearchGlobalActivity$28(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new FollowManager(activity).showLoginDialog(activity);
	}
}
