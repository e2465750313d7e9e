/*
 * Handles a MediaPlayer error after an asynchronous prepare or during playback: it restores the
 * clickable play icon, shows the error string and hides the spinner.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

class ConversationSmallItemView$26$2 implements MediaPlayer.OnErrorListener {
    final ConversationSmallItemView$26 playListener;

    ConversationSmallItemView$26$2(ConversationSmallItemView$26 playListener) {
        this.playListener = playListener;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        playListener.outer.imgAudioStop.setVisibility(View.INVISIBLE);
        playListener.outer.imgAudioPlay.setImageResource(R.drawable.audio_play);
        playListener.outer.imgAudioPlay.setVisibility(View.VISIBLE);
        playListener.outer.imgAudioPlay.setClickable(true);
        playListener.outer.txtAudio.setText(playListener.outer.context.getString(R.string.error));
        playListener.outer.audioSpinner.setVisibility(View.GONE);
        // Returning false reports the error as not handled, so MediaPlayer then calls its
        // completion listener if one is set. The player stays in the application field, so a later
        // tap in $26 takes the resume path.
        return false;
    }
}
