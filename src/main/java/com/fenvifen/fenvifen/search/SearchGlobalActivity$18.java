/*
 * Request callback that saves the current query as a search once the stream signer provides a
 * timestamp and signature. It passes the user key as is, with no "0" substitute, and sends the
 * query in two arguments. If preparing the request fails, it shows a short connection error toast.
 */
package com.fenvifen.fenvifen.search;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SearchGlobalActivity$18 implements RequestCallback {
	final SearchGlobalActivity activity;
	private String query;

	SearchGlobalActivity$18(SearchGlobalActivity activity,
			String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public final void onRequestPrepared(String timestamp, String signature) {
		new ApiClient().restAdapter.create(StreamAPI.class).saveSearch(
				timestamp,
				signature,
				UserProfile.user_key,
				query,
				query, new SearchGlobalActivity$18$1(this));
	}

	@Override
	public final void onRequestFailed(Throwable throwable,
			String s) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getString(R.string.error_connection),
				Toast.LENGTH_SHORT).show();
	}
}
