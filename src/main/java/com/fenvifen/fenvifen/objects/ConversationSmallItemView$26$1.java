/*
 * Starts playback once the shared MediaPlayer has been prepared: it swaps the play icon for the
 * stop icon, hides the spinner, clears the status text, sets full volume and starts the progress
 * task.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

class ConversationSmallItemView$26$1 implements MediaPlayer.OnPreparedListener {
    final ConversationSmallItemView$26 playListener;

    ConversationSmallItemView$26$1(ConversationSmallItemView$26 playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playListener.outer.imgAudioStop.setVisibility(View.VISIBLE);
        playListener.outer.imgAudioPlay.setVisibility(View.GONE);
        // Makes the play icon tappable again after $26 disabled it during preparation.
        playListener.outer.imgAudioPlay.setClickable(true);
        playListener.outer.txtAudio.setText("");
        playListener.outer.audioSpinner.setVisibility(View.GONE);
        // Acts on the player stored on the application rather than the mediaPlayer argument; both
        // are the same object while the field has not been replaced.
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0f, 1.0f);
        FenvifenApplication.getInstance().mediaPlayer.start();
        new ConversationSmallItemView$MediaPlayerUpdateTask(playListener.outer).execute("");
    }
}
