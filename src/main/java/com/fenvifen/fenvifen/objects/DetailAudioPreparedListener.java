/*
 * Prepared callback for the shared MediaPlayer. It swaps the play button for stop, starts playback
 * and launches PostDetailView$MediaPlayerUpdateTask to follow progress.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Runs when the shared player finishes preparing. It enables play, hides the spinner, starts at
 * full volume and begins progress updates.
 */
class DetailAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayClickListener parent;

    DetailAudioPreparedListener(AudioPlayClickListener at) {
        parent = at;
    }

    @Override
    public void onPrepared(MediaPlayer player) {

        parent.detailView.imgAudioStop.setVisibility(View.VISIBLE);
        parent.detailView.imgAudioPlay.setVisibility(View.INVISIBLE);
        parent.detailView.imgAudioPlay.setClickable(true);
        parent.detailView.txtAudio.setText("");
        parent.detailView.audioSpinner.setVisibility(View.GONE);
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0F, 1.0F);
        FenvifenApplication.getInstance().mediaPlayer.start();
        // A new update task is created on every prepare.
        new PostDetailView$MediaPlayerUpdateTask(parent.detailView).execute("");
    }
}
