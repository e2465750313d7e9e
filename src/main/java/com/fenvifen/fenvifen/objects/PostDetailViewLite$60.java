/*
 * Pause control for reshared audio: it pauses the shared app-wide player if it is playing, then
 * puts the controls back in their ready-to-play state.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class PostDetailViewLite$60 implements View.OnClickListener {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$60(final PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    public void onClick(final View v) {
        // The player is paused and audioPaused is set only when a player exists and is playing.
        // The button changes below happen either way.
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            this.postDetailView.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        // INVISIBLE, so the stop button keeps its space.
        this.postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        this.postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        this.postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        this.postDetailView.imgAudioPlayReshared.setClickable(true);
    }
}
