/*
 * Sends the signed all-groups request for one page once RequestSigner supplies a timestamp and
 * signature, routing the reply to GroupListCallback.
 */
package com.fenvifen.fenvifen.explore;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class GroupListRequestListener implements RequestCallback {
    // This variable indicated current page
    private int page;
	final AllGroupsFragment fragment;

    GroupListRequestListener(AllGroupsFragment fragment, int page) {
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
		// trigger API service and prepare the callback and request
		GroupAPI groupAPI = new ApiClient().restAdapter
				.create(GroupAPI.class);
		// The keyword is whatever setKeyword stored, the topic id when KomunitasPagerAdapter
		// builds the fragment; the page is the value fixed at construction.
		groupAPI.getAllGroups(timestamp, signature, UserProfile.user_key,
                this.fragment.keyword, this.page,
                new GroupListCallback(this));
	}
}
