/*
 * Turns a signed request into a followed-groups API call and routes the reply back into the
 * activity. On success the JSON is parsed and pageRequest.state is applied, a failure calls
 * onLoadFailed, and onFinish stops the swipe-refresh spinner. The page number sent is whatever the
 * list view reports at the moment the signer answers.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.api.interfaces.SearchAPI;
import com.fenvifen.fenvifen.objects.GroupFollow;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Runs once the request signer returns timestamp and signature. A non-blank keyword searches followed
 * groups; otherwise the plain followed-groups list is fetched.
 */
final class GetFollowerFollowingActivity$3 implements RequestCallback {
	final GetFollowerFollowingActivity activity;

	GetFollowerFollowingActivity$3(final GetFollowerFollowingActivity activity,
								   final String searchKeyword, final String groupType, final RequestSigner pageRequest) {
		super();
		this.activity = activity;
		this.searchKeyword = searchKeyword;
		this.groupType = groupType;
		this.pageRequest = pageRequest;
	}

	@Override
	public void onRequestPrepared(String timestamp, String signature) {
		// An empty stored user key is sent as "0"; any other key is sent unchanged.
		final String user_key = UserProfile.user_key.isEmpty() ? "0"
				: UserProfile.user_key;
		final ApiClient client = new ApiClient();
		// Because of the trim, a keyword of only spaces such as "   " takes the plain-list branch.
		if ( searchKeyword.trim().length() > 0 ) {
			final SearchAPI searchAPI = client.restAdapter.create(SearchAPI.class);
			searchAPI.searchFollowedGroup(timestamp, signature,
					user_key,
					searchKeyword,
					groupType,
					String.valueOf(activity.listView.getPagingNumber()),
					new ApiCallback<String>() {

						@Override
						public void success(String json, Response response) {
							super.success(json, response);
							activity.parseResponse(json);
							// The state applied comes from the pageRequest captured at
							// construction, not from the response.
							activity.updateState(pageRequest.state);
						}

						@Override
						public void failure(final RetrofitError error) {
							activity.onLoadFailed();
							super.failure(error);
						}

						@Override
						public void onFinish() {
							activity.swipeRefresh.setRefreshing(false);
						}
					});
		} else {

			// Unlike the search branch, this page number is 1 whenever GroupFollow.allData is
			// still null, whatever the list view reports; a list view on page 3 with no cached
			// data still requests page 1.
			final GroupAPI groupAPI = client.restAdapter.create(GroupAPI.class);
			// nothing loaded yet: always ask for the first page
			groupAPI.getFollowingGroup(timestamp, signature,
					user_key,
					groupType,
					String.valueOf(GroupFollow.allData == null ? 1 : activity.listView.getPagingNumber()),
					new ApiCallback<String>() {

						@Override
						public void success(String json, Response response) {
							super.success(json, response);
							activity.parseResponse(json);
							activity.updateState(pageRequest.state);
						}

						@Override
						public void failure(final RetrofitError error) {
							activity.onLoadFailed();
							super.failure(error);
						}

						@Override
						public void onFinish() {
							activity.swipeRefresh.setRefreshing(false);
						}
					});
		}
	}

	@Override
	public void onRequestFailed(Throwable failure, String failureMessage) {
		// The cached follower and group arrays are reset to empty only for a first-page request,
		// so later pages keep the rows already loaded.
		if (activity.listView.getPagingNumber() == 1) {
			Followers.allData = new JSONArray();
			GroupFollow.allData = new JSONArray();
		}
		// The shared ownGroupsLoaded flag is set on this failure path as well as on the success
		// paths of the response listeners.
		GetFollowerFollowingActivity.ownGroupsLoaded = true;
		activity.swipeRefresh.setRefreshing(false);
	}

	/**
	 * Keyword, group type and signer are captured at construction and read when the signed request
	 * comes back.
	 */
	private String searchKeyword;
	private String groupType;
    final RequestSigner pageRequest;
}
