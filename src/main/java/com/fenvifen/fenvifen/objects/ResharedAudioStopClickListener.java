package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Pauses the reshared audio but keeps the player, so the next play tap resumes it.
 */
class ResharedAudioStopClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    ResharedAudioStopClickListener(PostDetailView detailView) {
        super();
        postDetailView = detailView;
    }

    public void onClick(View view) {
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            // audioPaused stops the completion listener from overwriting the duration label.
            postDetailView.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        // The button swap runs even when nothing was playing.
        postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
    }
}
