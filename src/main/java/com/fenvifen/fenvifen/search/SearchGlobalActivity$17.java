/*
 * Request callback for leaving a group, carrying the group id, button and row position to its
 * response handler. After signing, it calls leaveGroup with the timestamp, signature, user key and
 * group id, sending "0" when no user key is set. Nothing happens if preparing the request fails.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$17 implements RequestCallback {
	final SearchGlobalActivity activity;
	private int groupId;
	final SBImageButton button;
	final int position;

	SearchGlobalActivity$17(SearchGlobalActivity activity,
			int groupId, SBImageButton button, int position) {
		this.activity = activity;
		this.groupId = groupId;
		this.button = button;
		this.position = position;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		String userKey = UserProfile.user_key.isEmpty() ? "0"
				: UserProfile.user_key;

		new ApiClient().restAdapter.create(GroupAPI.class).leaveGroup(
				timestamp,
				signature,
				userKey,
				String.valueOf(groupId), new SearchGlobalActivity$17$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable,
			String s) {

	}
}
