/*
 * Once a signed request is prepared, sends the GroupAPI members call for the group in profileData
 * and hands the reply to MembersCallback.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class MembersRequestCallback implements RequestCallback {
	final GroupProfileActivity activity;

	MembersRequestCallback(GroupProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestPrepared(String timeStamp, String signature) {
		(new ApiClient()).restAdapter.create(GroupAPI.class).getMembers
				(timeStamp, signature, UserProfile.user_key, String.valueOf
						(GroupProfileActivity.profileData.result.id), "1", "filtered", new MembersCallback(this));
	}

	/**
	 * A failed preparation is ignored, so no members request is sent.
	 */
	@Override
	public final void onRequestFailed(Throwable t, String message) {

	}
}
