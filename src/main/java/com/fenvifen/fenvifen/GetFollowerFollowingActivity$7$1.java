/*
 * Retrofit callback for the favorite-streams request. It parses the body and hands it to
 * HttpStatusDispatcher with a GetFollowerFollowingActivity$7$1$2 listener, chosen by the JSON
 * "status". On failure it clears the cache for page 1 and shows the error view. When finished it
 * hides loading, ends paging and, if no streams are cached, picks the empty-state message.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.home.HttpStatusDispatcher;
import com.fenvifen.fenvifen.objects.StreamFollow;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$7$1 extends ApiCallback<String> {
	final GetFollowerFollowingActivity$7     parent;

	GetFollowerFollowingActivity$7$1(final GetFollowerFollowingActivity$7     parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void success(String json, Response response) {
		try {
			final JSONObject Json	= new JSONObject(json);
			// A body without "status" is dispatched with status 0.
			int status = Json.optInt("status", 0);

			// dispatches the response to the listener by its status code
			new HttpStatusDispatcher(status, new GetFollowerFollowingActivity$7$1$2(this, Json));
			parent.activity.swipeRefresh.setRefreshing(false);
			parent.activity.listView.setCanLoadMore(true);


		} catch (JSONException e) {
			// A body that is not valid JSON resets Followers.allData to empty and sets
			// ownGroupsLoaded; the base success handling runs in either case.
			Followers.allData = new JSONArray();
			GetFollowerFollowingActivity.ownGroupsLoaded = true;
		}
		super.success(json, response);
	}

	@Override
	public void failure(final RetrofitError error) {
		// Only a first-page failure clears the stream cache and shows the error view; later pages
		// keep their rows.
		if ( parent.activity.listView.getPagingNumber() == 1 ) {
			StreamFollow.allData = new JSONArray();
			parent.activity.stateView.showError();
		}

		GetFollowerFollowingActivity.ownGroupsLoaded = true;

		parent.activity.swipeRefresh.setRefreshing(false);
		super.failure(error);
	}

	@Override
	public void onFinish() {
		parent.activity.stateView.hideLoading();
		parent.activity.swipeRefresh.setRefreshing(false);
		parent.activity.listView.setCanLoadMore(false);
		// With no streams, the signed-in user gets a tappable prompt to explore. Other users get
		// plain text unless a search is on.
		if(StreamFollow.allData.length() == 0) {
			// This match against the stored profile username is case-sensitive, unlike the
			// following list's check.
			if (UserProfile.username.equals(parent.username)) {
				parent.activity.stateView.showMessage(parent.activity.getString(R.string.you_haven_t_any_streams), parent.activity.getString(R.string.tap_to_explore_streams), true, new GetFollowerFollowingActivity$7$1$1(this));
			} else {
				if (!parent.activity.searched) {
					parent.activity.stateView.showMessage(parent.activity.getString(R.string.you_haven_t_any_streams), "", false, null);
				}
			}
		}
	}
}
