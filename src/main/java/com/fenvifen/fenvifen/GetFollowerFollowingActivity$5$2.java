/*
 * Retrofit callback for the plain following list: a reply is parsed into the activity and the
 * state from the parent's pageRequest is applied, a failure goes to onLoadFailed, and on finish
 * load-more is disabled and the refresh spinner stopped.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class GetFollowerFollowingActivity$5$2 extends ApiCallback<String> {
	private GetFollowerFollowingActivity$5     parent;
	
	GetFollowerFollowingActivity$5$2(GetFollowerFollowingActivity$5     parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFinish() {
		parent.activity.listView.disableLoadmore();
		parent.activity.swipeRefresh.setRefreshing(false);
	}

	@Override
	public void failure(final RetrofitError error) {
		parent.activity.onLoadFailed();
		super.failure(error);
	}

	@Override
	public void success(String json, Response response) {
		super.success(json, response);

		parent.activity.parseResponse(json);
		parent.activity.updateState(parent.pageRequest.state);

	}
}
