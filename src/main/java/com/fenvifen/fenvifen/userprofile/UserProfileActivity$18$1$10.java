/*
 * Click handler that sends a tap to the activity's cancel-request dialog, reaching the activity
 * through parent.owner.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$18$1$10 implements View.OnClickListener {

	private UserProfileActivity$18$1 parent;

	UserProfileActivity$18$1$10(UserProfileActivity$18$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// Runs showCancelRequestDialog only for a logged-in user.
		if (parent.owner.activity.ensureLoggedIn()) {
			parent.owner.activity.showCancelRequestDialog();
		}
	}
}
