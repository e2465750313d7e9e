/*
 * Response handler for a signed follow, unfollow or cancel request. It reads its action, target
 * row, user id and button from the request object that created it. It writes the outcome back into
 * the activity's per-row follow arrays and restyles the shared progress button, and onFinish does
 * nothing.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.objects.Following;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the follow/unfollow/cancel response. The status comes from the JSON body, not HTTP. Only
 * 200, and 202 for follow, update the button; any other status or a failure leaves it in progress.
 */
final class SearchGlobalActivity$10$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$10 parent;

	SearchGlobalActivity$10$1(SearchGlobalActivity$10 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
	}

	@Override
	public final void success(String body, Response response) {
		super.success(body, response);
		try {
			JSONObject jsonObject = new JSONObject(body);
			int statusCode = jsonObject.optInt("status", 0);
			// Actions are compared ignoring case, so "Follow" and "follow" take the same branch.
			if (parent.action.equalsIgnoreCase("unfollow")) {
				if (statusCode == 200) {
					parent.button.setBackgroundResource(R.drawable.button_secondary);
					parent.button.setDefaultTextColor(parent.activity.getResources().getColor(R.color.black));
					parent.button.setLabel(parent.activity.getString(R.string.follow));

					// Clears the followed flag for this row, so later reads of userIsFollowed by
					// position see the user as not followed.
					parent.activity.userIsFollowed[parent.position] = 0;


					parent.button.setIsOnProgress(false);

					// Removes the local following record for this user; any exception from the
					// local store is swallowed, so the button update above stands.
					try {
						Following.deleteFollowing(parent.userId);
					} catch (Exception e) {
					}
				}
			} else if (parent.action.equalsIgnoreCase("follow")) {
				if (statusCode == 200) {
					parent.button.setBackgroundResource(R.drawable.button_green);
					parent.button.setDefaultTextColor(parent.activity.getResources().getColor(R.color.white));
					parent.button.setLabel(parent.activity.getString(R.string.following));

					parent.button.setIsOnProgress(false);

				} else if (statusCode == 202) {
					// A 202 is handled as a pending request: the row is marked not followed and
					// pending, and the button shows the waiting label on a black background.
					parent.activity.userIsFollowed[parent.position] = 0;
					parent.activity.userIsPending[parent.position] = 1;

					parent.button.setDefaultBackgroud(R.drawable.button_black);
					parent.button.setDefaultTextColor(parent.activity.getResources().getColor(R.color.white));
					parent.button.setLabel(parent.activity.getString(R.string.waiting));
					parent.button.setIsOnProgress(false);

				}
			} else if (parent.action.equalsIgnoreCase("cancel") && statusCode == 200) {
				// Cancel only clears the pending flag and stops the spinner; it does not change
				// the label or colours.
				parent.activity.userIsPending[parent.position] = 0;
				parent.button.setIsOnProgress(false);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public final void onFinish() {

	}
}
