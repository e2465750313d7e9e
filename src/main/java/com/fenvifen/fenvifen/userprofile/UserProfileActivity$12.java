/*
 * Click handler that opens the activity's block dialog on every tap, with no login check before
 * it.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$12 implements View.OnClickListener {

	private UserProfileActivity activity;

	UserProfileActivity$12(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showBlockDialog();
	}
}
