/*
 * Yes-button listener for the unfavorite prompt. It holds the stream's page, list position, button
 * and name, and on click hands them to MoreStreamActivity.favoriteUnfavorite with the action
 * "unfavorite" before closing the dialog.
 */
package com.fenvifen.fenvifen.explore;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.objects.SBImageButton;

final class UnfavoriteClickListener implements DialogInterface.OnClickListener {
    private String streamName;
    private int page, position;
    private SBImageButton button;
    private MoreStreamActivity activity;

    UnfavoriteClickListener(MoreStreamActivity activity, int page, SBImageButton button, int position, String streamName) {
        this.activity = activity;
        this.page = page;
        this.button = button;
        this.position = position;
        this.streamName = streamName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request starts before the dismiss, and its result comes back later through
        // favoriteUnfavorite's callbacks, which update the button and streams.
        MoreStreamActivity.favoriteUnfavorite(activity, "unfavorite", page, button, position, streamName);
        dialog.dismiss();
    }
}
