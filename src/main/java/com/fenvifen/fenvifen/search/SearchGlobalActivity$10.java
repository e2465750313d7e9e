/*
 * Request callback for a user follow action, holding the action name, user id, button and list
 * position that the response handler reads back. Once the signer supplies a timestamp and
 * signature, it sends followAction through the user API with a fresh response handler, sending "0"
 * when the user key is empty. A failed preparation does nothing, so the button stays in progress.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$10 implements RequestCallback {
	final SearchGlobalActivity activity;
	final String action;
	final int userId;
	final ProgressButton button;
	final int position;

	SearchGlobalActivity$10(SearchGlobalActivity activity,
			String action, int userId, ProgressButton button, int position) {
		this.activity = activity;
		this.action = action;
		this.userId = userId;
		this.button = button;
		this.position = position;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		String userKey = UserProfile.user_key.isEmpty() ? "0"
				: UserProfile.user_key;

		new ApiClient().restAdapter.create(UserAPI.class).followAction(timestamp, signature,
				userKey, action, String.valueOf(userId), new SearchGlobalActivity$10$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {

	}
}
