/*
 * Once RequestSigner supplies a timestamp and signature, sends the invite for one screen name
 * using the user key and Twitter credentials held in UserProfile. The reply goes to
 * InviteResponseCallback, which reads this object's fragment, screen name and button.
 */
package com.fenvifen.fenvifen.importcontact;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.SBImageButton;
import com.fenvifen.fenvifen.objects.UserProfile;

final class InviteRequestCallback implements RequestCallback {

	final ImportTwitterFragment fragment;
	final String screenName;
	final SBImageButton button;

	InviteRequestCallback(ImportTwitterFragment fragment, String screenName, SBImageButton button) {
		this.fragment = fragment;
		this.screenName = screenName;
		this.button = button;
	}


	@Override
	public final void onRequestPrepared(String timeStamp, String signature) {

		ApiClient apiClient = new ApiClient();
		UserAPI userAPI = apiClient.restAdapter.create(UserAPI.class);
		userAPI.inviteTwitterFriends(timeStamp, signature, UserProfile.user_key, screenName,
				UserProfile.twitter_secret, UserProfile.twitter_token, new InviteResponseCallback(this));

	}

	/**
	 * If signing fails, the invite ends with no message and the button unchanged.
	 */
	@Override
	public final void onRequestFailed(Throwable e, String errMessage) {

	}

}
