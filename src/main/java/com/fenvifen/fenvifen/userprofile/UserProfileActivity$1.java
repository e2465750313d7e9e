/*
 * Click handler for the mute control: when the activity's isMuted flag is 1 it calls
 * showMuteDialog(false), and for any other value showMuteDialog(true).
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$1 implements View.OnClickListener {

	private UserProfileActivity activity;

	UserProfileActivity$1(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.isMuted == 1) {
			activity.showMuteDialog(false);
		} else {
			activity.showMuteDialog(true);
		}
	}
}
