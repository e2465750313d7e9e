/*
 * No button of the save-search dialog. It removes managed dialog 1 and dismisses it without saving
 * the query.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

final class SearchGlobalActivity$20 implements
		DialogInterface.OnClickListener {
	private SearchGlobalActivity activity;
	SearchGlobalActivity$20(SearchGlobalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		activity.removeDialog(1);
		dialog.dismiss();
	}
}
