package com.fenvifen.fenvifen.userprofile;

import android.view.View;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;

final class UserProfileActivity$15$1$1 implements View.OnClickListener {

	private UserProfileActivity$15$1 parent;

	UserProfileActivity$15$1$1(UserProfileActivity$15$1 parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		// Runs followUser only for a logged-in user; otherwise a short toast asks them to log
		// in.
		if (parent.parent.activity.ensureLoggedIn()) {
			parent.parent.activity.followUser();
		} else {
			Toast.makeText(parent.parent.activity.getApplicationContext(),
					parent.parent.activity.getString(R.string.need_to_login), Toast.LENGTH_SHORT).show();
		}
	}
}
