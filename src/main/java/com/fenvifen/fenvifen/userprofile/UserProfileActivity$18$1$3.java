/*
 * Click handler that opens ViewAvatarImages for the header image, passing its URL as the "url"
 * extra.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Intent;
import android.view.View;

final class UserProfileActivity$18$1$3 implements View.OnClickListener {

	private UserProfileActivity$18$1 parent;
	private String url;

	UserProfileActivity$18$1$3(UserProfileActivity$18$1 parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.parent.owner.activity, ViewAvatarImages.class);
		try {
			// Only a null rootJson or a missing header object throws here and reaches the fallback
			// url; a header without "original" passes the empty string from optString.
			intent.putExtra("url",
					this.parent.owner.activity.rootJson.optJSONObject("header").optString("original"));
		} catch (NullPointerException ex) {
			intent.putExtra("url", this.url);
		}
		this.parent.owner.activity.startActivity(intent);
	}
}
