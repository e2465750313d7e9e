/*
 * Request callback for joining a group, keeping the group id, row position and button for its
 * response handler. Once signed, it calls joinGroup with the timestamp, signature, user key and
 * group id, substituting "0" for an empty user key. A failed preparation is ignored, so the
 * optimistic button state set by the tap handler remains.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$16 implements RequestCallback {
	final SearchGlobalActivity activity;
	private int groupId;
	final int position;
	final SBImageButton button;

	SearchGlobalActivity$16(SearchGlobalActivity activity,
			int groupId, int position, SBImageButton button) {
		this.activity = activity;
		this.groupId = groupId;
		this.position = position;
		this.button = button;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		String userKey = UserProfile.user_key.isEmpty() ? "0"
				: UserProfile.user_key;

		new ApiClient().restAdapter.create(GroupAPI.class).joinGroup(timestamp,
				signature, userKey, String.valueOf(groupId), new SearchGlobalActivity$16$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable,
			String s) {

	}
}
