/*
 * Opens the full post results screen for the activity's query, which is read at click time, so it
 * reflects the latest submitted search.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.view.View;

final class SearchGlobalActivity$22 implements View.OnClickListener {
	private SearchGlobalActivity activity;

	SearchGlobalActivity$22(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity.getApplicationContext(),
				MoreSearchPostActivity.class);
		i.putExtra("query", activity.query);
		activity.startActivity(i);
	}
}
