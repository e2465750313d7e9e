package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Pause button for the reshared post's audio, which uses the app-wide player.
 */
class PostDetailViewLite$60 implements View.OnClickListener {
    final PostDetailViewLite this$0;

    PostDetailViewLite$60(final PostDetailViewLite this$0) {
        this.this$0 = this$0;
    }

    public void onClick(final View v) {
        // Pauses only while the player is playing. audioPaused records that playback was paused,
        // not stopped.
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            this.this$0.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        // INVISIBLE, so the stop button keeps its space.
        this.this$0.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        this.this$0.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        this.this$0.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        this.this$0.imgAudioPlayReshared.setClickable(true);
    }
}
