/*
 * Reacts to the status of a followed-groups response, given as parsed JSON, by updating the shared
 * GroupFollow cache, saving groups locally and driving the activity's list view. The first page
 * replaces the cache with the "groups" and "own_groups" arrays, and later pages append "groups" to
 * it. Each successful reply sets ownGroupsLoaded, refreshes the list and allows more loading only
 * for a page larger than 15 entries.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.home.HttpResponseListener;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.Groups;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetFollowerFollowingActivity$4 implements HttpResponseListener {
	private GetFollowerFollowingActivity activity;
	private JSONObject response;

	GetFollowerFollowingActivity$4(GetFollowerFollowingActivity activity,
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
		// Unauthorized handling runs first, then the list area shows the unauthorized text with no
		// tap action.
		GetFollowerFollowingActivity.handleUnauthorized(this.activity, true);
		activity.stateView.showMessage(this.activity
				.getString(R.string.unathorized), "", false, null);
	}

	@Override
	public void onNotFound() {
		activity.listView.setCanLoadMore(false);
		activity.listView.onLoadMoreComplete();

		// The server's "message" appears only when nothing is listed yet, so a not-found on a
		// later page leaves the existing rows visible.
		if (activity.entries == null
				|| activity.entries.size() == 0) {
			activity.stateView.showMessage(this.response
					.optString("message"), "", false, null);
		}

	}

	@Override
	public void onServerError() {

	}

	@Override
	public void onOk() {
		if (activity.listView.getPagingNumber() == 1) {
			GroupFollow.allData = this.response
					.optJSONArray("groups");
			GroupFollow.own_group = this.response
					.optJSONArray("own_groups");

			// Own groups are saved with flag 1 and other followed groups with flag 0; a missing
			// array is skipped and its cache field stays null.
			if (GroupFollow.own_group != null) {
				for (int i = 0; i < this.response
						.optJSONArray("own_groups").length(); i++) {
					Groups.save(this.response
							.optJSONArray("own_groups").optJSONObject(i), 1);
				}
			}
			if (GroupFollow.allData != null) {
				for (int i = 0; i < this.response
						.optJSONArray("groups").length(); i++) {
					Groups.save(this.response
							.optJSONArray("groups").optJSONObject(i), 0);
				}
			}

		} else {
			JSONArray array = this.response
					.optJSONArray("groups");
			// A later page with no "groups" array saves and appends nothing but still goes on to
			// refresh the list.
			for (int i = 0; array != null && i < array.length(); i++) {
				Groups.save(this.response
						.optJSONArray("groups").optJSONObject(i), 0);
			}

			// The cache can still be null if page 1 had no "groups"; it is created here so the
			// append below works.
			if (GroupFollow.allData == null) {
				GroupFollow.allData = new JSONArray();
			}

			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject object = array
						.optJSONObject(i);
				GroupFollow.allData.put(object);
			}
		}

		GetFollowerFollowingActivity.ownGroupsLoaded = true;

		activity.refreshList();
		// More pages are offered only when this reply holds more than 15 groups: 16 enables
		// loading more, and 15 or fewer disables it.
		activity.listView
				.setCanLoadMore((this.response.optJSONArray("groups") != null
						&& this.response.optJSONArray("groups")
						.length() > 15  ? true : false));
		activity.listView.onLoadMoreComplete();

	}

	@Override
	public void onNoContent(int status) {
		activity.listView.setCanLoadMore(false);
		activity.listView.disableLoadmore();
		// With nothing cached the empty-data message is shown; otherwise the rows stay and
		// load-more is shut down.
		if ( GroupFollow.allData == null || GroupFollow.allData.length() == 0 ) {
			activity.stateView.showMessage(activity
					.getString(R.string.empty_data), "", false, null);
		} else {
            activity.listView.shutDownLoadMore();
        }

	}

}
