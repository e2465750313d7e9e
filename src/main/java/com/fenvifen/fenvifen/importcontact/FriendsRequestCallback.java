/*
 * Sends a signed request for one page of the user's friends once RequestSigner supplies a
 * timestamp and signature. The reply goes to FriendsResponseCallback, which later reads the
 * progress bar, empty view and page that this object was created with.
 */
package com.fenvifen.fenvifen.importcontact;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class FriendsRequestCallback implements RequestCallback {

	private int mode;
	final ImportTwitterFragment outer;
	final ProgressBar progressBar;
	final TextView emptyView;
	final int page;

	FriendsRequestCallback(ImportTwitterFragment outer, int mode, int page, ProgressBar progressBar, TextView emptyView) {
		this.outer = outer;
		this.mode = mode;
		this.page = page;
		this.progressBar = progressBar;
		this.emptyView = emptyView;
	}

	@Override
	public final void onRequestPrepared(String timeStamp, String signature) {

		// The mode travels as a string, and that same string is passed on so the reply handler can
		// tell the invite list ("0") from the followed list.
		String requestedMode = "" + mode;
		ApiClient apiClient = new ApiClient();
		UserAPI userAPI = apiClient.restAdapter.create(UserAPI.class);
		userAPI.getSocialFriends(
				timeStamp, signature, UserProfile.user_key, "twitter_friends", requestedMode, String.valueOf(page),
				new FriendsResponseCallback(this, requestedMode));

	}

	@Override
	public final void onRequestFailed(Throwable e, String errMessage) {
	}

}
