/*
 * Sends the cancel-follow-request call with the signed timestamp, signature, user key and the
 * activity's userId, and UserProfileActivity$16$1 handles the reply. If request preparation fails,
 * onRequestFailed marks the request as still pending.
 */
package com.fenvifen.fenvifen.userprofile;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$16 implements RequestCallback {

	final UserProfileActivity activity;

	UserProfileActivity$16(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		new ApiClient().restAdapter.create(UserAPI.class).cancelFollowUser(timestamp, signature, UserProfile.user_key,
				String.valueOf(this.activity.userId), new UserProfileActivity$16$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable error, String message) {
		// No call was sent, so the earlier pending state is restored: not following, request
		// pending.
		this.activity.isFollowing = 0;
		this.activity.isPending = 1;
	}
}
