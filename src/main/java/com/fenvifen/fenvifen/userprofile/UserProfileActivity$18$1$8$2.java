package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$18$1$8$2 implements DialogInterface.OnClickListener {

	private UserProfileActivity$18$1$8 parent;

	UserProfileActivity$18$1$8$2(UserProfileActivity$18$1$8 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Dismisses first, then calls access$11700 with 1 on the activity three levels up.
		dialog.dismiss();
		UserProfileActivity.access$11700(this.parent.parent.parent.activity, 1);
	}
}
