/*
 * Response handler for saving a search. Status 200 turns off the activity's empty-message flag.
 * Any other status shows the empty-data message through the status view, but only while that flag
 * is still on, so after one success later failures show nothing. A network failure shows a short
 * connection error toast.
 */
package com.fenvifen.fenvifen.search;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

final class SearchGlobalActivity$18$1 extends
		ApiCallback<String> {
	private SearchGlobalActivity$18 parent;

	SearchGlobalActivity$18$1(SearchGlobalActivity$18 parent) {
		super();
		this.parent = parent;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void success(String body, Response response) {
		super.success(body, response);
        try {
			JSONObject jsonObject = new JSONObject(body);

			if (jsonObject.optInt("status") == 200) {
				parent.activity.showEmptyMessage = false;
			} else {
				if (parent.activity.showEmptyMessage)
					parent.activity.statusMessenger.showMessage(parent.activity.getString(R.string.empty_data), "", false, null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFinish() {

	}

	@Override
	public final void failure(
			RetrofitError error) {
		Toast.makeText(
				parent.activity.getApplicationContext(),
				parent.activity.getString(R.string.error_connection),
				Toast.LENGTH_SHORT).show();
		super.failure(error);
	}
}
