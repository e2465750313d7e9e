/*
 * Sends the signed request for followed and own groups once RequestSigner has a timestamp and
 * signature, handing the reply to FollowingGroupsCallback.
 */
package com.fenvifen.fenvifen.explore;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.UserProfile;

final class FollowingGroupsRequestListener implements RequestCallback {
    // Refer to FollowingGroupsFragment
    final FollowingGroupsFragment fragment;

    // Save the page
    final int page;

	FollowingGroupsRequestListener(FollowingGroupsFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

	@Override
	public final void onRequestFailed(Throwable error,
			String message) {
	}

	@Override
	public final void onRequestPrepared(final String timestamp,
			final String signature) {
		// trigger the API service
		GroupAPI rest = new ApiClient().restAdapter.create(GroupAPI.class);
		// The page sent is "1" while GroupFollow.allData is null, else the list view's paging
		// number; the stored page field only steers FollowingGroupsCallback, which clears
		// groupList when it equals 1.
		rest.getFollowingGroup(timestamp, signature,
				UserProfile.user_key, UserProfile.username,
				GroupFollow.allData == null ? "1" : String.valueOf(this.fragment.listView.getPagingNumber()),
                new FollowingGroupsCallback(this));
	}
}
