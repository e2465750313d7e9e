/*
 * Positive-button handler for the unfavorite confirmation. It keeps the stream id, favorite button
 * and list position from confirmUnfavorite. On click it asks the activity to unfavorite that
 * stream, then dismisses the dialog.
 */
package com.fenvifen.fenvifen.search;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.objects.SBImageButton;

final class UnfavoriteConfirmListener implements DialogInterface.OnClickListener {
	private MoreSearchStreamActivity activity;
	private int streamId;
	private SBImageButton button;
	private int position;
	
	UnfavoriteConfirmListener(MoreSearchStreamActivity main_activity,int stream_id, SBImageButton button_fav, int position_fav) {
		activity = main_activity;
		streamId = stream_id;
		button = button_fav;
		position = position_fav;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		activity.toggleFavorite("unfavorite",streamId,button,position);
        dialog.dismiss();
    }
}
