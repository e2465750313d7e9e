/*
 * Resets the audio controls when playback ends: it shows the play icon, hides the stop icon and
 * spinner, clears the status text and sets the duration label.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ConversationSmallItemView$26$3 implements MediaPlayer.OnCompletionListener {
    final ConversationSmallItemView$26 playListener;

    ConversationSmallItemView$26$3(ConversationSmallItemView$26 playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playListener.outer.txtAudioDuration.setVisibility(View.VISIBLE);
        // This text is replaced below unless the playback was stopped through $25.
        playListener.outer.txtAudioDuration.setText("fghghf");
        playListener.outer.imgAudioStop.setVisibility(View.INVISIBLE);
        playListener.outer.imgAudioPlay.setVisibility(View.VISIBLE);
        playListener.outer.imgAudioPlay.setImageResource(R.drawable.audio_play);
        playListener.outer.imgAudioPlay.setClickable(true);
        playListener.outer.txtAudio.setText("");
        playListener.outer.audioSpinner.setVisibility(View.GONE);
        // audioPaused is true only after a stop through $25 and is cleared on each play tap in
        // $26, so a track that finishes by itself shows its full duration, for example through
        // AppUtils.formatDuration.
        if (!playListener.outer.audioPaused) {
            playListener.outer.txtAudioDuration.setText(AppUtils.formatDuration(playListener.outer.audioDuration));
        }
    }
}
