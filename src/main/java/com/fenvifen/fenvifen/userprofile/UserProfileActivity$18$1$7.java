/*
 * Click handler for the mute control: when isMuted is 1 it calls showMuteDialog(false), and for
 * any other value showMuteDialog(true).
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$18$1$7 implements View.OnClickListener {

	private UserProfileActivity$18$1 parent;

	UserProfileActivity$18$1$7(UserProfileActivity$18$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		if (this.parent.owner.activity.isMuted == 1) {
			this.parent.owner.activity.showMuteDialog(false);
		} else {
			this.parent.owner.activity.showMuteDialog(true);
		}
	}
}
