/*
 * Dialog button listener that only dismisses the dialog; the parent passed to its constructor is
 * not kept.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.DialogInterface;

final class UserProfileActivity$18$1$8$1 implements DialogInterface.OnClickListener {

	UserProfileActivity$18$1$8$1(UserProfileActivity$18$1$8 parent) {}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
