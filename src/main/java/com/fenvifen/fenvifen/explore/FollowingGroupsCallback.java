package com.fenvifen.fenvifen.explore;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.objects.Groups;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import com.fenvifen.fenvifen.api.ApiCallback;

/**
 * Handles followed and own groups together. Only page 1 clears the rendered list first.
 */
final class FollowingGroupsCallback extends ApiCallback<String> {
    private FollowingGroupsRequestListener listener;

    FollowingGroupsCallback(FollowingGroupsRequestListener listener) {
        this.listener = listener;
    }

    /**
     * Whenever the base class calls this, it hides the loader, stops the refresh spinner and
     * disables load more.
     */
    @Override
    public final void onFinish() {
        this.listener.fragment.loader.hideLoading();
        // swipe will be active till this time
        this.listener.fragment.swipeRefresh.setRefreshing(false);
        this.listener.fragment.listView.disableLoadmore();
    }

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
        this.listener.fragment.loader.showError();
	}

	@Override
	public void success(final String s, final Response response) {
		try {
			JSONObject jsObj = new JSONObject(s);

			if (jsObj.optInt("status") == 200) {
				if (this.listener.page == 1) {
                    this.listener.fragment.groupList.clear();
				}

                // pageGroups holds this page's followed groups. Own groups are then appended
                // and each one is saved with 1. groups keeps every loaded page in list order.
                JSONArray pageGroups = jsObj.getJSONArray("groups");
                if (this.listener.page == 1 || this.listener.fragment.groups == null) {
                    this.listener.fragment.groups = new JSONArray();
                }

				JSONArray ownGroups = jsObj.getJSONArray("own_groups");
				if (ownGroups != null) {
					for (int i = 0; i < ownGroups.length(); i++) {
                        pageGroups.put(ownGroups.get(i));
						Groups.save(ownGroups.getJSONObject(i), 1);
					}
				}

				// appendGroups adds to groupList without clearing it, so later pages stack under
				// earlier ones.
				if (pageGroups != null
						&& pageGroups.length() > 0) {
					for (int i = 0; i < pageGroups.length(); i++) {
                        this.listener.fragment.groups.put(pageGroups.get(i));
					}
					// Here append group after we successfully decode the JSONArray
                    FollowingGroupsFragment.appendGroups(this.listener.fragment,
                    		pageGroups);
                    this.listener.fragment.emptyView.setVisibility(View.GONE);

					// remember the page just loaded
					int last = this.listener.page;
                    // Stores the page just loaded, not the next one.
                    this.listener.fragment.listView.setPagingNumber(last);
				} else {


					// The empty view shows only when the first page returns nothing and nothing is
					// listed.
					if (this.listener.fragment.groupList.size() == 0
							&& this.listener.page == 1) {
                        this.listener.fragment.listView.setVisibility(View.GONE);
                        this.listener.fragment.emptyView.setVisibility(View.VISIBLE);

					}
				}
                this.listener.fragment.listView.onLoadMoreComplete();
			} else {
				// probably data already empty, to may not able to load ne more
				// data.

				if (this.listener.fragment.groupList.size() == 0
						&& jsObj.optInt("status") == 204) {
					// we must update the UI when our group following data is
					// empty
                    this.listener.fragment.loader.showMessage(
                            this.listener.fragment.getString(R.string.there_is_no_data_),
                            "", false, null);
                    // Status 204 with nothing listed shows the loader's no-data message and hides
                    // both the list and the empty view. Any other non-200 status stops load more.
                    this.listener.fragment.emptyView.setVisibility(View.GONE);
                    this.listener.fragment.listView.setVisibility(View.GONE);
				} else {
					// if not, we must shut it down immediaetly
                    this.listener.fragment.listView.shutDownLoadMore();
				}
			}
		} catch (Exception e) {
			// probably there is json error server
		}
		// The base success runs even when parsing throws.
		super.success(s, response);
	}

}
