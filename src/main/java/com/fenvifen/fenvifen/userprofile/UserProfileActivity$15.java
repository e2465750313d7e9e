/*
 * Sends the unfollow request: once the signer supplies a timestamp and signature,
 * onRequestPrepared calls unfollowUser with the stored user key and the activity's userId, and
 * UserProfileActivity$15$1 handles the reply. A failed preparation is ignored and leaves the
 * activity's flags untouched.
 */
package com.fenvifen.fenvifen.userprofile;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$15 implements RequestCallback {

	final UserProfileActivity activity;

	UserProfileActivity$15(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		new ApiClient().restAdapter.create(UserAPI.class).unfollowUser(timestamp, signature, UserProfile.user_key,
				String.valueOf(this.activity.userId), new UserProfileActivity$15$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable error, String message) {}
}
