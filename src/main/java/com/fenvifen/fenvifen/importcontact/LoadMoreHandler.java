/*
 * When the scroll view reports reaching its end, requests the next page of invitable friends with
 * the invite spinner and empty view, using the fragment's page counter.
 */
package com.fenvifen.fenvifen.importcontact;

import com.fenvifen.fenvifen.objects.CustomScrollView;

final class LoadMoreHandler implements CustomScrollView.LoadMoreListener {

	private ImportTwitterFragment fragment;

	LoadMoreHandler(ImportTwitterFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onLoadMore() {
        fragment.loadFriends(fragment.activeProgress, fragment.emptyActiveView, 0, fragment.page);
    }

}
