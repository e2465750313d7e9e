package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Resets the play controls and shows the error text when the shared player fails.
 */
class ResharedAudioErrorListener implements android.media.MediaPlayer.OnErrorListener {
    final ResharedAudioPlayClickListener parent;

    ResharedAudioErrorListener(ResharedAudioPlayClickListener playListener) {
        super();
        parent = playListener;
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        parent.postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        parent.postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        parent.postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        parent.postDetailView.imgAudioPlayReshared.setClickable(true);
        parent.postDetailView.txtAudioReshared.setText(parent.postDetailView.context.getString(R.string.error));
        parent.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        // Returning false marks the error as unhandled, so MediaPlayer then calls the completion
        // listener, which releases the player.
        return false;
    }
}
