/*
 * Once the shared MediaPlayer finishes preparing, switches the post detail view from loading to
 * playing. It shows the stop button, hides the play button and spinner, starts playback at full
 * volume and launches the update task.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Starts playback once the audio of {@link PostDetailViewLite$16} is prepared.
 */
class PostDetailAudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final PostDetailViewLite$16 playListener;

    /**
     * Constructor
     *
     * @param postDetailAudioPlayListener PostDetailViewLite$16
     */
    PostDetailAudioPreparedListener(PostDetailViewLite$16 postDetailAudioPlayListener) {
        playListener = postDetailAudioPlayListener;

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playListener.postDetailView.imgAudioStop.setVisibility(View.VISIBLE);
        playListener.postDetailView.imgAudioPlay.setVisibility(View.INVISIBLE);
        playListener.postDetailView.imgAudioPlay.setClickable(true);
        playListener.postDetailView.txtAudio.setText("");
        playListener.postDetailView.audioSpinner.setVisibility(View.GONE);
        // setVolume takes values from 0 to 1 for each channel, so 1 and 1 is full volume on both.
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1, 1);

        FenvifenApplication.getInstance().mediaPlayer.start();
        // The task is built with the post detail view and executed with one empty string argument,
        // only after start() has begun playback.
        new PostDetailViewLite$MediaPlayerUpdateTask(playListener.postDetailView).execute("");
    }
}
