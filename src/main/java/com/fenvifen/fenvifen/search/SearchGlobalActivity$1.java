/*
 * Toolbar navigation click handler that finishes the owning search activity, closing the screen.
 */
package com.fenvifen.fenvifen.search;

import android.view.View;

final class SearchGlobalActivity$1 implements View.OnClickListener {
	private SearchGlobalActivity activity;
	SearchGlobalActivity$1(SearchGlobalActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
