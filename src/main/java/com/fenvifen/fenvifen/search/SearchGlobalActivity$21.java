/*
 * Request callback for favoriting or unfavoriting a stream, holding the action, stream id, button
 * and row position for its response handler. Once the stream signer gives a timestamp and
 * signature, it calls favoriteUnfavorite, sending "0" for an empty user key and the stream id as
 * text. A failed preparation does nothing, so the button keeps its progress state.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.objects.ProgressButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$21 implements RequestCallback {
	final SearchGlobalActivity activity;
	final String action;
	private int streamId;
	final ProgressButton button;
	final int position;

	SearchGlobalActivity$21(SearchGlobalActivity activity,
			String action, int streamId, ProgressButton button, int position) {
		this.activity = activity;
		this.action = action;
		this.streamId = streamId;
		this.button = button;
		this.position = position;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		String userKey = UserProfile.user_key.isEmpty() ? "0"
				: UserProfile.user_key;

		new ApiClient().restAdapter.create(StreamAPI.class).favoriteUnfavorite(
				timestamp, signature, userKey, action,
				String.valueOf(streamId), new SearchGlobalActivity$21$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable,
			String s) {

	}
}
