/*
 * Signs and sends the request for a user's following list, running a keyword search when a keyword
 * is given. Replies go to GetFollowerFollowingActivity$5$1 for a search and
 * GetFollowerFollowingActivity$5$2 for the plain list. Both read the activity and pageRequest back
 * from this object.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;

final class GetFollowerFollowingActivity$5 implements RequestCallback {
	final GetFollowerFollowingActivity activity;

	GetFollowerFollowingActivity$5(final GetFollowerFollowingActivity activity,
								   final String keyword, final RequestSigner pageRequest) {
		super();
		this.activity = activity;
		this.keyword = keyword;
		this.pageRequest = pageRequest;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		// An empty stored user key is sent as "0".
		final String user_key = UserProfile.user_key.isEmpty() ? "0"
				: UserProfile.user_key;
		final ApiClient client = new ApiClient();
		final UserAPI userAPI = client.restAdapter.create(UserAPI.class);
		// There is no trim here, so a keyword made of spaces still runs a search.
		if ( keyword.length() > 0 ) {
			// The first character is dropped whenever the keyword contains "@", so "@ann" is sent
			// as "ann". The page sent is the list view's current paging number.
			userAPI.searchFollowingFollower(timestamp, signature,
					user_key,
					"search_following",
					activity.username,
					keyword.contains("@") ? keyword.substring(1) : keyword,
					String.valueOf(activity.listView.getPagingNumber()),
					new GetFollowerFollowingActivity$5$1(this));
		} else {
			userAPI.getFollowing(timestamp, signature,
					user_key, activity.username,
					String.valueOf(activity.listView.getPagingNumber()),
					new GetFollowerFollowingActivity$5$2(this));
		}
	}

	@Override
	public void onRequestFailed(Throwable failure, String failureMessage) {
		// A signing failure resets the follower cache to empty whatever the page, unlike the group
		// request, which resets only on page 1. It then shows the error view.
		Followers.allData = new JSONArray();
		GetFollowerFollowingActivity.ownGroupsLoaded = true;

		activity.swipeRefresh.setRefreshing(false);
		activity.stateView.showError();
	}
	
	private String keyword;
    final RequestSigner pageRequest;
}
