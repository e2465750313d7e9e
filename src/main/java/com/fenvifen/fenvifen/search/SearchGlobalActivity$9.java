/*
 * Request callback that sends the global search once the search signer supplies a timestamp and
 * signature. It uses the user key, or "0" when that is empty, and hands the response to a new
 * handler. If preparing the request fails, it hides all four more buttons, stops the loading view
 * and shows the error view, so no stale more button stays visible.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$9 implements RequestCallback {
	final SearchGlobalActivity activity;
	private String query;

	SearchGlobalActivity$9(SearchGlobalActivity activity,
			String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {

		String userKey = UserProfile.user_key;

		if (UserProfile.user_key.length() == 0) {
			userKey = "0";
		}

		new ApiClient().restAdapter.create(SearchAPI.class).searchGlobal(timestamp, signature, userKey, query, new SearchGlobalActivity$9$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable, String s) {
		activity.moreUsersButton.setVisibility(View.GONE);
		activity.moreStreamsButton.setVisibility(View.GONE);
		activity.morePostsButton.setVisibility(View.GONE);
		activity.moreGroupsButton.setVisibility(View.GONE);

		activity.statusMessenger.hideLoading();
		activity.statusMessenger.showError();
	}
}
