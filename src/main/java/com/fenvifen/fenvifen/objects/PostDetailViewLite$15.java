/*
 * Handles the stop button for the post's audio. It pauses the application-wide MediaPlayer if that
 * player is playing, then swaps the controls back to the play icon. The player is kept, not
 * released, so the play listener can resume it from the same position.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Pauses the audio of {@link PostDetailViewLite}.
 */
class PostDetailViewLite$15 implements View.OnClickListener {

    final PostDetailViewLite postDetailView;

    /**
     * Constructor
     *
     * @param view parent view
     */
    PostDetailViewLite$15(PostDetailViewLite view) {
        postDetailView = view;
    }

    @Override
    public void onClick(View v) {
        // The player is null before any play and after a failed play, which drops it.
        if (FenvifenApplication.getInstance().mediaPlayer != null) {
            if (FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                // Set only when playback is actually paused; the completion listener reads it
                // before resetting the duration text.
                postDetailView.audioPaused = true;
                FenvifenApplication.getInstance().mediaPlayer.pause();
            }
        }
        // Controls revert to the play state even when no player exists.
        postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
        postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
        postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
    }
}
