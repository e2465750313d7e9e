/*
 * Negative button of the unfavorite confirmation. It stops the button's progress state and closes
 * the dialog without sending any request; the activity argument is accepted but not kept.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.objects.ProgressButton;

final class SearchGlobalActivity$13 implements
		DialogInterface.OnClickListener {
	private ProgressButton button;
	SearchGlobalActivity$13(SearchGlobalActivity activity, ProgressButton button) {
		this.button = button;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		button.setIsOnProgress(false);

		dialog.dismiss();
	}
}
