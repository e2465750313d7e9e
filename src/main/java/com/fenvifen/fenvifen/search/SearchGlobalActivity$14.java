/*
 * Request callback for accepting a group invitation, keeping the group id, button and row position
 * for its response handler. After signing, it calls approveInvitedGroup with the timestamp, the
 * signature, the user key (or "0" when empty), the signed-in user's uid and the group id. A failed
 * preparation is ignored, so the button keeps whatever state was set before the request.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$14 implements RequestCallback {
	final SearchGlobalActivity activity;
	private int groupId;
	final SBImageButton button;
	final int position;

	SearchGlobalActivity$14(SearchGlobalActivity activity,
			int groupId, SBImageButton button, int position) {
		this.activity = activity;
		this.groupId = groupId;
		this.button = button;
		this.position = position;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		new ApiClient().restAdapter.create(GroupAPI.class).approveInvitedGroup(
				timestamp,
				signature,
				UserProfile.user_key.length() == 0 ? "0"
						: UserProfile.user_key,
				String.valueOf(UserProfile.uid), String.valueOf(groupId), new SearchGlobalActivity$14$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable,
			String s) {

	}
}
