/*
 * Positive button of the unfavorite confirmation dialog. It asks the activity to send an
 * unfavorite request for the captured stream id, button and position, then closes the dialog.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.objects.ProgressButton;

final class SearchGlobalActivity$11 implements
		DialogInterface.OnClickListener {
	private SearchGlobalActivity activity;
	private int streamId;
	private ProgressButton button;
	private int position;

	SearchGlobalActivity$11(SearchGlobalActivity activity,
			int streamId, ProgressButton button, int position) {
		this.activity = activity;
		this.streamId = streamId;
		this.button = button;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.favoriteUnfavorite("unfavorite", streamId, button, position);

		dialog.dismiss();


	}
}
