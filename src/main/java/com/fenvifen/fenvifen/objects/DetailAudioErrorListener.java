/*
 * Error callback for the shared MediaPlayer playing a detail view's audio. It puts the play
 * controls back to idle and writes the localized error string into txtAudio.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Restores the play controls and shows the error text when the shared player reports an error.
 */
class DetailAudioErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayClickListener parent;

    DetailAudioErrorListener(AudioPlayClickListener ac) {
        parent = ac;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Same control reset as on completion, except that txtAudio gets the error text and the
        // duration label is not touched.
        parent.detailView.imgAudioStop.setVisibility(View.INVISIBLE);
        parent.detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
        parent.detailView.imgAudioPlay.setVisibility(View.VISIBLE);
        parent.detailView.imgAudioPlay.setClickable(true);
        parent.detailView.txtAudio.setText(parent.detailView.context.getString(R.string.error));
        parent.detailView.audioSpinner.setVisibility(View.GONE);
        // Returning false leaves the error unhandled, so the player also calls its completion
        // listener, which releases it.
        return false;
    }
}
