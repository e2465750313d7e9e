package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$18$1$6 implements View.OnClickListener {

	private UserProfileActivity$18$1 parent;

	UserProfileActivity$18$1$6(UserProfileActivity$18$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// Forwards to showUnfollowDialog without the login check that the other buttons apply.
		this.parent.owner.activity.showUnfollowDialog();
	}
}
