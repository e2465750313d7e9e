/*
 * Listener put on the center button after a 202 reply; for a logged-in user the captured
 * requiresApproval flag picks which dialog opens.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$17$1$3 implements View.OnClickListener {

	private UserProfileActivity$17$1 parent;

	UserProfileActivity$17$1$3(UserProfileActivity$17$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		if (parent.parent.activity.ensureLoggedIn()) {
			if (parent.parent.requiresApproval == 1) {
				parent.parent.activity.showCancelRequestDialog();
			} else {
				parent.parent.activity.showUnfollowDialog();
			}
		}
	}
}
