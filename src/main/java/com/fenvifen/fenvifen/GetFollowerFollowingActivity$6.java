/*
 * Handles the status of a following-list response given as parsed JSON. On success the "friends"
 * array replaces activity.friends on page 1 or is appended to it on later pages. When the list
 * belongs to the stored profile's user, each friend is also saved in the background and the whole
 * list is stored as UserProfile.following. It then sets ownGroupsLoaded, refreshes the list and
 * decides whether more pages can load.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.db.Users;
import com.fenvifen.fenvifen.home.HttpResponseListener;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetFollowerFollowingActivity$6 implements HttpResponseListener {
	private GetFollowerFollowingActivity activity;
	private JSONObject response;

	GetFollowerFollowingActivity$6(GetFollowerFollowingActivity activity,
								   JSONObject response) {
		super();
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onBadRequest() {

	}

	@Override
	public void onUnauthorized() {
		GetFollowerFollowingActivity.handleUnauthorized(
				this.activity, true);
		activity.stateView.showMessage(
				this.activity
						.getString(R.string.unathorized),
				"", false, null);
	}

	@Override
	public void onNotFound() {
		// The spinner stops and paging ends; the server's message shows only when no rows are
		// listed.
		activity.swipeRefresh.setRefreshing(false);
		activity.listView.setCanLoadMore(false);

		if (activity.entries == null
				|| activity.entries.size() == 0) {
			activity.stateView.showMessage(
					this.response
							.optString("message"),
					"", false, null);
		}

	}

	@Override
	public void onServerError() {

	}

	@Override
	public void onOk() {
		if (activity.listView.getPagingNumber() == 1) {
			activity.friends = this.response
					.optJSONArray("friends");

			for (int i = 0; i < activity.friends
					.length(); i++) {
				final JSONObject friendJson = activity.friends
						.optJSONObject(i);
				// The username check is case-insensitive, so "Ann" and "ann" count as the same
				// account.
				if ( activity.username.equalsIgnoreCase(UserProfile.username) ) {
					new GetFollowerFollowingActivity$6$1(this, friendJson).execute(new Void[0]);
				}
			}

		} else {
			// Later pages append each friend to the array loaded so far, keeping the earlier rows.
			final JSONArray array = this.response  
					.optJSONArray("friends");

			FenvifenApplication.getInstance().getUsersDao();
			for (int i = 0; i < array
					.length(); i++) {
				new Users();
				final JSONObject friendJson = array
						.optJSONObject(i);
				activity.friends.put(friendJson);
				if ( activity.username.equalsIgnoreCase(UserProfile.username) ) {
					new GetFollowerFollowingActivity$6$2(this, friendJson).execute(new Void[0]);
				}
			}
		}

		// The stored following list is the whole accumulated array, and it is saved again after
		// every page.
		if ( activity.username.equalsIgnoreCase(UserProfile.username)) {
			UserProfile.following = activity.friends;
			UserProfile.save();
		}
		GetFollowerFollowingActivity.ownGroupsLoaded = true;

		activity.refreshList();
		// More pages are offered only when this reply holds more than 19 friends: 20 enables
		// loading more, and 19 stops it.
		activity.listView
				.setCanLoadMore((this.response
						.optJSONArray(
								"friends")
						.length() > 19 ? true : false));
		activity.adapter.notifyDataSetChanged();
		activity.listView.onLoadMoreComplete();

	}

	@Override
	public void onNoContent(int status) {
		activity.swipeRefresh
				.setRefreshing(false);
		activity.listView.setCanLoadMore(false);
		activity.listView.onLoadMoreComplete();
		// Only an empty first page leads to a message or to suggestions; an empty later page just
		// shuts down load-more.
		if (activity.listView
				.getPagingNumber() == 1) {
			// One's own empty following list offers the suggested people (onRequestFailed).
			if (activity.username.equalsIgnoreCase(UserProfile.username)) activity.onRequestFailed(com.fenvifen.fenvifen.api.SyncState.IDLE); else
			activity.stateView.showMessage(
					activity.getString(R.string.empty_data),
					"", false, null);
		} else {
            activity.listView.shutDownLoadMore();
        }

	}

}
