package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

final class UserProfileActivity$18$1$5 implements View.OnClickListener {

	private UserProfileActivity$18$1 parent;
	private JSONObject json;

	UserProfileActivity$18$1$5(UserProfileActivity$18$1 parent, JSONObject json) {
		this.parent = parent;
		this.json = json;
	}

	@Override
	public final void onClick(View v) {
		// With no image list (null or empty JSON), only the 640 avatar opens; otherwise the list
		// and the avatar go to showVerifiedDialog.
		if (this.json == null || this.json.length() <= 0) {
			Intent intent = new Intent(this.parent.owner.activity.getApplicationContext(), ViewAvatarImages.class);
			intent.putExtra("url", this.parent.owner.activity.avatarUrl640);
			this.parent.owner.activity.startActivity(intent);
			return;
		}

		this.parent.owner.activity.showVerifiedDialog(json,
				this.parent.owner.activity.avatarUrl640);
	}
}
