package com.fenvifen.fenvifen.explore;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Sends the signed all-groups request for one page, filtered by the fragment's keyword.
 */
final class GroupListRequestListener implements RequestCallback {
    // This variable indicated current page
    private int page;
	final AllGroupsFragment fragment;

    GroupListRequestListener(AllGroupsFragment b_, int i) {
        this.fragment = b_;
        this.page = i;
    }

	@Override
	public final void onRequestFailed(Throwable paramThrowable,
			String paramString) {
	}

	@Override
	public final void onRequestPrepared(final String paramString1,
			final String paramString2) {
		// trigger API service and prepare the callback and request
		GroupAPI groupAPI = new ApiClient().restAdapter
				.create(GroupAPI.class);
		// The two signer strings go first. The page was fixed when this listener was built and is
		// not read from the list view.
		groupAPI.getAllGroups(paramString1, paramString2, UserProfile.user_key,
                this.fragment.keyword, this.page,
                new GroupListCallback(this));
	}
}
