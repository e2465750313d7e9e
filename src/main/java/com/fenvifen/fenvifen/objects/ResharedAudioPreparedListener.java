package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Starts playback once asynchronous preparation finishes and re-enables the play control.
 */
class ResharedAudioPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final ResharedAudioPlayClickListener parent;

    ResharedAudioPreparedListener(ResharedAudioPlayClickListener playListener) {
        super();
        parent = playListener;
    }

    public void onPrepared(MediaPlayer player) {
        parent.postDetailView.imgAudioStopReshared.setVisibility(View.VISIBLE);
        parent.postDetailView.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
        parent.postDetailView.imgAudioPlayReshared.setClickable(true);
        parent.postDetailView.txtAudioReshared.setText("");
        parent.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        // Full volume on both left and right channels, then playback and a progress update task
        // start.
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0F, 1.0F);
        FenvifenApplication.getInstance().mediaPlayer.start();
        (new PostDetailView$MediaPlayerUpdateTask(parent.postDetailView)).execute("");
    }
}
