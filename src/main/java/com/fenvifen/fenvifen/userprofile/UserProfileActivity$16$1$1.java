package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$16$1$1 implements View.OnClickListener {

	private UserProfileActivity$16$1 parent;

	UserProfileActivity$16$1$1(UserProfileActivity$16$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// Runs followUser only when the user is logged in.
		if (parent.parent.activity.ensureLoggedIn()) {
			parent.parent.activity.followUser();
		}
	}
}
