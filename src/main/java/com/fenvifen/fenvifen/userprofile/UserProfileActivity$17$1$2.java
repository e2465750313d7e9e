/*
 * Listener put on the center button after a follow completes directly; it reaches the activity
 * through parent.parent.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$17$1$2 implements View.OnClickListener {

	private UserProfileActivity$17$1 parent;

	UserProfileActivity$17$1$2(UserProfileActivity$17$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// FOLLOWED-state button: runs showUnfollowDialog only for a logged-in user.
		if (parent.parent.activity.ensureLoggedIn()) {
			parent.parent.activity.showUnfollowDialog();
		}
	}
}
