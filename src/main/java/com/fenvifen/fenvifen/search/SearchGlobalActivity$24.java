/*
 * Opens the full stream results screen, passing the activity's current query in the "query" extra
 * as it stands when the button is tapped.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

final class SearchGlobalActivity$24 implements View.OnClickListener {
	private SearchGlobalActivity activity;

	SearchGlobalActivity$24(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity.getApplicationContext(),
				MoreSearchStreamActivity.class);
		i.putExtra("query", activity.query);
		activity.startActivity(i);
	}
}
