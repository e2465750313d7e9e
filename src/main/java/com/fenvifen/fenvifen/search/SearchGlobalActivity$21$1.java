/*
 * Response handler for a stream favorite or unfavorite request. Status 200 restyles the button for
 * the action, writes the new is_favorite value into the row's stream JSON and refreshes the stream
 * adapter. Status 409 restyles the button and refreshes without touching the JSON.
 */
package com.fenvifen.fenvifen.search;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class SearchGlobalActivity$21$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$21 parent;

	SearchGlobalActivity$21$1(SearchGlobalActivity$21 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void failure(RetrofitError error) {
		super.failure(error);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void success(String body, Response response) {
        super.success(body, response);
        try {
			JSONObject jsonObject = new JSONObject(body);
			int statusCode = jsonObject.optInt("status", 0);
			if (statusCode == 200) {
				if (parent.action.equalsIgnoreCase("favorite")) {
					parent.button.setLabel(parent.activity
							.getString(R.string.favorite));

					parent.button.setDefaultTextColor(R.color.white);

					parent.button
							.setDefaultBackgroud(R.drawable.button_orange);
					parent.button.setIsOnProgress(false);

					// The row is looked up by position in streams, so position must index that
					// array; a missing row throws a NullPointerException, which is caught below
					// and leaves progress on.
					parent.activity.streams
							.optJSONObject(parent.position)
							.remove("is_favorite");
					parent.activity.streams.optJSONObject(parent.position)
							.put("is_favorite", true);
					parent.activity.streamAdapter
							.notifyDataSetChanged();
				} else if (parent.action.equalsIgnoreCase("unfavorite")) {
					// Unfavorite keeps the same favorite label and only changes the colours to the
					// secondary style.
					parent.button.setLabel(parent.activity
							.getString(R.string.favorite));

					parent.button.setDefaultTextColor(R.color.black);

					parent.button
							.setDefaultBackgroud(R.drawable.button_secondary);
					parent.button.setIsOnProgress(false);

					parent.activity.streams
							.optJSONObject(parent.position)
							.remove("is_favorite");
					parent.activity.streams.optJSONObject(parent.position)
							.put("is_favorite", false);
					parent.activity.streamAdapter
							.notifyDataSetChanged();
				}

			} else if (statusCode == 409) {
				parent.button.setLabel(parent.activity
						.getString(R.string.favorite));

				parent.button.setDefaultTextColor(R.color.black);

				parent.button.setDefaultBackgroud(R.drawable.button_orange);
				parent.button.setIsOnProgress(false);
				parent.activity.streamAdapter.notifyDataSetChanged();
			}
			// Runs for every parsed status, including unhandled ones, so the spinner stays on only
			// when parsing or a row lookup throws.
			parent.button.setIsOnProgress(false);
		} catch (JSONException e1) {
		} catch (Exception ignored) {

		}
	}

	@Override
	public final void onFinish() {

	}
}
