/*
 * Click handler that passes each tap to UserProfileActivity.access$14200 with the captured
 * activity; the clicked view is ignored.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$10 implements View.OnClickListener {

	private UserProfileActivity activity;

	UserProfileActivity$10(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UserProfileActivity.access$14200(this.activity);
	}
}
