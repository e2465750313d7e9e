/*
 * Handles the global search response for the activity that started it. On success, it stores the
 * post, user, stream and group arrays on the activity and rebuilds the per-row user and group
 * arrays. It sizes the post list to at most three rows and shows or hides each section and its
 * more button by result count. It then records the query in the local custom stream table if it is
 * new. A network failure shows a toast, hides every more button and shows the error view, while
 * onFinish hides loading and collapses the search item.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class SearchGlobalActivity$9$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$9 parent;

	SearchGlobalActivity$9$1(SearchGlobalActivity$9 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onFinish() {
		parent.activity.statusMessenger.hideLoading();
		if (parent.activity.searchMenuItem != null) {
			(parent.activity.searchMenuItem)
					.collapseActionView();
		}
		parent.activity.statusMessenger.hideLoading();

	}

	@Override
	public final void failure(RetrofitError error) {
		Toast.makeText(
				parent.activity.getApplicationContext(),
				parent.activity.getString(R.string.error_connection),
				Toast.LENGTH_LONG).show();
		parent.activity.moreUsersButton.setVisibility(View.GONE);
		parent.activity.moreStreamsButton.setVisibility(View.GONE);
		parent.activity.morePostsButton.setVisibility(View.GONE);
		parent.activity.moreGroupsButton.setVisibility(View.GONE);
		parent.activity.statusMessenger.showError();
		super.failure(error);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void success(String body, Response response) {
		super.success(body, response);
		try {
			JSONObject jsonObject = new JSONObject(body);
			// If any of the four keys is missing, an exception is thrown and the catch below
			// leaves every section as it was; arrays assigned before the missing key keep their
			// new values.
			parent.activity.posts = jsonObject.getJSONArray("post");
			parent.activity.users = jsonObject.getJSONArray("users");
			parent.activity.streams = jsonObject.getJSONArray("streams");
			parent.activity.groups = jsonObject.getJSONArray("groups");
			// loadGroupData must run after loadUserData because both rebuild isInvited, and the
			// group values are the ones left in it.
			parent.activity.loadUserData();
			parent.activity.loadGroupData();
			parent.activity.postAdapter.notifyDataSetChanged();

			// Rows are measured at most as wide as the list and with unbounded height, so each
			// reports its natural height.
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.activity.postListView.getWidth(), View.MeasureSpec.AT_MOST);

			int totalHeight = 0;
			if (parent.activity.posts.length() > 0) {
				if (parent.activity.posts.length() < 3) {
					for (int i = 0; i < parent.activity.postAdapter.getCount(); i++) {
						View mView = parent.activity.postAdapter.getView(i, null, parent.activity.postListView);

						mView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
						totalHeight += mView.getMeasuredHeight();

					}

					ViewGroup.LayoutParams params = parent.activity.postListView.getLayoutParams();
					// The height is the sum of the adapter's row heights plus one divider between
					// each neighbouring pair; for example, rows of 120 and 150 px with a 2 px
					// divider give 272.
					params.height = totalHeight + (parent.activity.postListView.getDividerHeight() * (parent.activity.postAdapter.getCount() - 1));
					parent.activity.postListView.setLayoutParams(params);
					parent.activity.postListView.requestLayout();

				} else {
					for (int i = 0; i < 3; i++) {
						View mView = parent.activity.postAdapter.getView(i, null, parent.activity.postListView);

						mView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
						totalHeight += mView.getMeasuredHeight();

					}

					ViewGroup.LayoutParams params = parent.activity.postListView.getLayoutParams();
					// Only the first three rows are measured; for example, 100, 120 and 90 px with
					// a 2 px divider give 314. The rest are reached through the more button.
					params.height = totalHeight + (parent.activity.postListView.getDividerHeight() * 2);
					parent.activity.postListView.setLayoutParams(params);
					parent.activity.postListView.requestLayout();

					parent.activity.morePostsButton.setVisibility(View.VISIBLE);
				}
			} else {
				parent.activity.morePostsButton.setVisibility(View.GONE);
				parent.activity.postResultLayout.setVisibility(View.GONE);
			}

			if (parent.activity.users.length() > 0) {
				parent.activity.setupUserList();

				// The section lists at most three users, yet exactly three results still show the
				// more button.
				if (parent.activity.users.length() >= 3){
					parent.activity.moreUsersButton.setVisibility(View.VISIBLE);
				}
			} else {
				parent.activity.moreUsersButton.setVisibility(View.GONE);
				parent.activity.userResultLayout.setVisibility(View.GONE);
			}

			if (parent.activity.streams.length() > 0) {
				parent.activity.setupStreamList();

				if (parent.activity.streams.length() >= 3){
					parent.activity.moreStreamsButton.setVisibility(View.VISIBLE);
				}

			} else {
				parent.activity.moreStreamsButton.setVisibility(View.GONE);
				parent.activity.streamResultLayout.setVisibility(View.GONE);
			}

			if (parent.activity.groups.length() > 0) {
				parent.activity.setupGroupList();

				if (parent.activity.groups.length() >= 3){
					parent.activity.moreGroupsButton.setVisibility(View.VISIBLE);
				}
			} else {
				parent.activity.moreGroupsButton.setVisibility(View.GONE);
				parent.activity.groupResultLayout.setVisibility(View.GONE);
			}

			// With no results at all, the empty view is shown and all four section layouts are
			// made visible again, undoing the hides above.
			if (parent.activity.posts.length() <= 0 && parent.activity.users.length() <= 0 && parent.activity.streams.length() <= 0 && parent.activity.groups.length() <= 0){
				parent.activity.emptyView.setVisibility(View.VISIBLE);
				parent.activity.userResultLayout.setVisibility(View.VISIBLE);
				parent.activity.postResultLayout.setVisibility(View.VISIBLE);
				parent.activity.streamResultLayout.setVisibility(View.VISIBLE);
				parent.activity.groupResultLayout.setVisibility(View.VISIBLE);

			} else {
				parent.activity.emptyView.setVisibility(View.GONE);
			}

			// Only reached when all four arrays parsed, so searches whose response cannot be read
			// are not stored.
			parent.activity.saveSearchIfNew(parent.activity.query);

			new StringBuilder("USER ").append(parent.activity.users.toString());
			AppUtils.debug();
			new StringBuilder("POST ").append(parent.activity.posts.toString());
			AppUtils.debug();
			new StringBuilder("STREAM ").append(parent.activity.streams.toString());
			AppUtils.debug();
			new StringBuilder("GROUP ").append(parent.activity.groups.toString());
			AppUtils.debug();
		}
		catch (JSONException e) {
		}
	}
}
