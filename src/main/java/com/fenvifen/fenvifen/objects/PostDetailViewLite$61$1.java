/*
 * Starts reshared audio once the player is prepared. It shows the stop button, hides the play
 * button and spinner, clears the status text, starts playback at full volume, and launches the
 * progress update task.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

class PostDetailViewLite$61$1 implements MediaPlayer.OnPreparedListener {
    final PostDetailViewLite$61 outer;

    PostDetailViewLite$61$1(final PostDetailViewLite$61 outer) {
        this.outer = outer;
    }

    public void onPrepared(final MediaPlayer mp) {
        this.outer.postDetailView.imgAudioStopReshared.setVisibility(View.VISIBLE);
        this.outer.postDetailView.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
        this.outer.postDetailView.imgAudioPlayReshared.setClickable(true);
        this.outer.postDetailView.txtAudioReshared.setText("");
        // The spinner is removed from the layout once audio is ready.
        this.outer.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        // Volume and start go through the app-wide player rather than the mp argument; 1.0 on both
        // channels is full volume.
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0f, 1.0f);
        FenvifenApplication.getInstance().mediaPlayer.start();
        // The update task is started only after start(), so it begins while playback is running.
        new PostDetailViewLite$MediaPlayerUpdateTask(this.outer.postDetailView).execute("");
    }
}
