/*
 * OK button of the save-search dialog. It removes managed dialog 1 so that it is rebuilt next
 * time, saves the current query and dismisses.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class SearchGlobalActivity$19 implements
		DialogInterface.OnClickListener {
	private SearchGlobalActivity activity;

	SearchGlobalActivity$19(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.removeDialog(1);
		activity.saveSearch(activity.query);
		dialog.dismiss();
	}
}
