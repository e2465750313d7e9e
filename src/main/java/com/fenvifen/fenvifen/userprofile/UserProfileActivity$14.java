/*
 * Click handler that passes each tap to UserProfileActivity.access$14500 with the captured
 * activity; the clicked view is ignored.
 */
package com.fenvifen.fenvifen.userprofile;

import android.view.View;

final class UserProfileActivity$14 implements View.OnClickListener {

	private UserProfileActivity activity;

	UserProfileActivity$14(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UserProfileActivity.access$14500(activity);
	}
}
