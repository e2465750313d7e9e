/*
 * Pauses the shared player when it is playing and marks the detail view as paused, then always
 * hides stop and shows the play icon.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class AudioStopClickListener implements View.OnClickListener {
    final PostDetailView detailView;

    AudioStopClickListener(PostDetailView view) {
        detailView = view;
    }

    @Override
    public void onClick(View v) {
        // The null check comes first so isPlaying is never called on an absent player; audioPaused
        // is set only when a pause really happens.
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            detailView.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        detailView.imgAudioStop.setVisibility(View.INVISIBLE);
        detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
        detailView.imgAudioPlay.setVisibility(View.VISIBLE);
    }
}
