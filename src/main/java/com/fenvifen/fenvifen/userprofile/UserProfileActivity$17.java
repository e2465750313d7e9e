/*
 * Sends a follow request: onRequestPrepared calls followUser with the signed timestamp, signature,
 * user key and the activity's userId, and UserProfileActivity$17$1 handles the reply. The
 * RequestSigner passed in doubles as a state holder that this class and its callback both write.
 * If preparation fails, both flags are cleared and the state stays RUNNING.
 */
package com.fenvifen.fenvifen.userprofile;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.SyncState;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class UserProfileActivity$17 implements RequestCallback {

	final UserProfileActivity activity;
	/**
	 * Its state field is read and written by UserProfileActivity$17$1 to tell a handled success
	 * (IDLE) from a reset-needed outcome (RUNNING).
	 */
	final RequestSigner status;
	/**
	 * When it is 1, a 200 reply leads to the PENDING button instead of FOLLOWED.
	 */
	final int requiresApproval;

	UserProfileActivity$17(UserProfileActivity activity, RequestSigner status, int requiresApproval) {
		this.activity = activity;
		this.status = status;
		this.requiresApproval = requiresApproval;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		new ApiClient().restAdapter.create(UserAPI.class).followUser(timestamp, signature, UserProfile.user_key,
				String.valueOf(this.activity.userId), new UserProfileActivity$17$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable error, String message) {
		// Nothing was sent, so the user is marked as neither following nor pending.
		this.activity.isPending = 0;
		this.activity.isFollowing = 0;
		this.status.state = SyncState.RUNNING;
	}
}
