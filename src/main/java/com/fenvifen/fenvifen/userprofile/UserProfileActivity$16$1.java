/*
 * Handles the reply to a cancel-follow-request call made by UserProfileActivity$16. A 200 status
 * clears both isPending and isFollowing and installs a follow listener on the center button. Any
 * other status, and a transport failure, leave the request marked pending. onFinish chooses the
 * button from those flags.
 */
package com.fenvifen.fenvifen.userprofile;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.SbButton;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class UserProfileActivity$16$1 extends ApiCallback<String> {

	final UserProfileActivity$16 parent;

	UserProfileActivity$16$1(UserProfileActivity$16 parent) {
		this.parent = parent;
	}

	@Override
	public final void onFinish() {
		// isPending is checked first, so a pending request shows PENDING even when isFollowing is
		// 0.
		if (this.parent.activity.isPending == 1) {
			this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.PENDING);
		} else if (this.parent.activity.isFollowing == 0) {
			this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
		}
	}

	@Override
	public final void failure(RetrofitError error) {
		// A failed cancel leaves the request standing, so the flags are set to pending and not
		// followed.
		this.parent.activity.isFollowing = 0;
		this.parent.activity.isPending = 1;
		super.failure(error);
	}

	@Override
	public final void success(String dataStr, Response response) {
		if (this.parent.activity == null
				&& !getClass().getSimpleName().equals(UserProfileActivity.class.getSimpleName())) {
			return;
		}
		try {
			JSONObject data = new JSONObject(dataStr);
			// On a JSONException none of the branches below run, and the flags keep whatever
			// values they held before.
			if (data.optInt("status") == 200) {
				this.parent.activity.isFollowing = 0;
				this.parent.activity.isPending = 0;
				this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
				this.parent.activity.centerButton.setOnClickListener(new UserProfileActivity$16$1$1(this));
			} else {
				// The button shows FOLLOW while isPending stays 1, so a later onFinish switches it
				// back to PENDING.
				this.parent.activity.centerButton.setButtonType(SbButton.SBButtonType.FOLLOW);
				this.parent.activity.isFollowing = 0;
				this.parent.activity.isPending = 1;
			}
		} catch (JSONException e) {}
		super.success(dataStr, response);
	}
}
