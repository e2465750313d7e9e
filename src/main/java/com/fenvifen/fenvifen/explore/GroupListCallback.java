package com.fenvifen.fenvifen.explore;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

/**
 * Handles the all-groups response. Page 1 replaces groups, later pages append to it, and an empty
 * later page ends load more.
 */
final class GroupListCallback extends ApiCallback<String> {
    private GroupListRequestListener listener;

    GroupListCallback(GroupListRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFinish() {
        // nop
    }

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
        // The base failure handling runs first, then the loader shows the connection error.
        this.listener.fragment.loader.showError();
	}

	@Override
	public void success(final String res, final Response response) {
		try {
			JSONObject jsObj = new JSONObject(res);
			// Only a body status of 200 counts as data. Any other status stops load more, and
			// shows the empty view if nothing is listed.
			if (jsObj.optInt("status") == 200) {
                // Paging number 1 means a first load or a pull-to-refresh, so the results replace
                // the whole array.
                if (this.listener.fragment.listView.getPagingNumber() == 1) {
                    // If it's pull down to refresh
                    this.listener.fragment.groups = jsObj.getJSONArray("results");
                    this.listener.fragment.loader.hideLoading();
                    this.listener.fragment.swipeRefresh.setRefreshing(false);
                    this.listener.fragment.listView.onLoadMoreComplete();
				} else {
					// If it's paging (LOAD MORE), you must append the new
					// result with current array
					JSONArray tmpGroups = jsObj.getJSONArray("results");
					if (tmpGroups.length() > 0) {
						for (int i = 0; i < tmpGroups.length(); i++) {
                            // New rows go into the same array, so appendGroups rebuilds from every
                            // page loaded so far.
                            this.listener.fragment.groups.put(tmpGroups.get(i));
						}
                        this.listener.fragment.loader.hideLoading();
                        this.listener.fragment.swipeRefresh.setRefreshing(false);
                        this.listener.fragment.listView.onLoadMoreComplete();
					} else {
                        // it means server does not any more result, must shut down load more feature.
                        this.listener.fragment.listView.shutDownLoadMore(); // so this is last page.
                        this.listener.fragment.swipeRefresh.setRefreshing(false);
                        this.listener.fragment.listView.disableLoadmore();
					}
				}

				// If everything ok, increase paging number for next paging
				// parameter.
                this.listener.fragment.listView.setPagingNumber(this.listener.fragment.listView
						.getPagingNumber() + 1);

                // The paging number has just moved on, for example from 2 to 3, even when the page
                // was empty. Visibility is decided from the full array, not from this page.
                if (this.listener.fragment.groups != null
                        && this.listener.fragment.groups.length() > 0) {
                    AllGroupsFragment.appendGroups(this.listener.fragment, this.listener.fragment.groups);
                    this.listener.fragment.emptyView.setVisibility(View.GONE);
				} else {
                    this.listener.fragment.listView.setVisibility(View.GONE);
                    this.listener.fragment.emptyView.setVisibility(View.VISIBLE);
				}

			} else {
				// Load more can be done only when the list view has some
				// entries and it needs to be refresh.
                if (this.listener.fragment.adapter.getCount() == 0) {
                    this.listener.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.listener.fragment.listView.setVisibility(View.GONE);
				}
                this.listener.fragment.listView.disableLoadmore();
                this.listener.fragment.listView.shutDownLoadMore();
                this.listener.fragment.loader.hideLoading();
                this.listener.fragment.swipeRefresh.setRefreshing(false);
			}
		} catch (Exception e) {
			// show the error and stop the refresh spinner
			this.listener.fragment.swipeRefresh.setRefreshing(false);
			this.listener.fragment.loader.showError();
		}
		// The base success runs even when parsing throws, because the exception is caught
		// above.
		super.success(res, response);
	}
}
