/*
 * Status listener for the favorite-streams reply, which carries its streams in the "result" array.
 * On success, page 1 replaces StreamFollow.allData and later pages append to it, then the list is
 * refreshed and paging decided. Not-found and unauthorized both go through handleUnauthorized
 * before a message is shown.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.home.HttpResponseListener;
import com.fenvifen.fenvifen.objects.StreamFollow;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetFollowerFollowingActivity$7$1$2 implements HttpResponseListener {
	private GetFollowerFollowingActivity$7$1        parent;
	private JSONObject response;
	
	GetFollowerFollowingActivity$7$1$2(GetFollowerFollowingActivity$7$1        parent, JSONObject response) {
		this.parent = parent;
		this.response = response;
	}
	
	@Override
	public void onBadRequest() {

	}

	@Override
	public void onUnauthorized() {
		GetFollowerFollowingActivity.handleUnauthorized(
				parent.parent.activity, true);
		parent.parent.activity.stateView.showMessage(
				parent.parent.activity.getString(R.string.unathorized), "", false, null);
	}

	@Override
	public void onNotFound() {
		GetFollowerFollowingActivity.handleUnauthorized(
				parent.parent.activity, true);
		parent.parent.activity.stateView.showMessage(response.optString("message"), "", false, null);
	}

	@Override
	public void onServerError() {

	}

	@Override
	public void onOk() {
		// Page 1 takes the "result" array as it is, so a reply without that array leaves the cache
		// null.
		if (parent.parent.activity.listView.getPagingNumber()==1) {
			StreamFollow.allData = this.response.optJSONArray("result");
			} else {

				JSONArray array = this.response.optJSONArray("result");
				for(int i=0; i<array.length(); i++){
					JSONObject object = array.optJSONObject(i);
					StreamFollow.allData.put(object);
				}
				}

			GetFollowerFollowingActivity.ownGroupsLoaded = true;

			parent.parent.activity.refreshList();
			// Load-more stays on only when more than 20 results arrived: 21 keeps it on, and 20
			// turns it off.
			parent.parent.activity.listView.setCanLoadMore((this.response.optJSONArray("result").length() > 20)?true:false);
			parent.parent.activity.listView.onLoadMoreComplete();
	}

	@Override
	public void onNoContent(int status) {
		parent.parent.activity.swipeRefresh.setRefreshing(false);
		parent.parent.activity.listView.setCanLoadMore(false);
		// Streams already loaded keep their rows and only load-more is shut down; with none loaded
		// nothing more happens here.
		if(StreamFollow.allData.length()>0){
		parent.parent.activity.listView.shutDownLoadMore();
		}
	}
}
