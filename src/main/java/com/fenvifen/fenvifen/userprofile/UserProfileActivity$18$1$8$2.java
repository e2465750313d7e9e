package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$18$1$8$2 implements DialogInterface.OnClickListener {

	private UserProfileActivity$18$1$8 parent;

	UserProfileActivity$18$1$8$2(UserProfileActivity$18$1$8 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Dismisses first, then calls fetchFollowState with 1 on the activity three levels up.
		dialog.dismiss();
		this.parent.owner.owner.activity.fetchFollowState(1);
	}
}
