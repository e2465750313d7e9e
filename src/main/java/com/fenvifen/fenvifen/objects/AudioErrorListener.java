/*
 * Restores an inline item's play controls after the shared MediaPlayer reports an error, shows the
 * error string and hides the spinner.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

class AudioErrorListener implements MediaPlayer.OnErrorListener {
        final AudioPlayListener host;

        AudioErrorListener(AudioPlayListener host) {
            this.host = host;
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            host.item.imgAudioStop.setVisibility(View.INVISIBLE);
            host.item.imgAudioPlay.setImageResource(R.drawable.audio_play);
            host.item.imgAudioPlay.setVisibility(View.VISIBLE);
            host.item.imgAudioPlay.setClickable(true);
            host.item.txtAudio.setText(host.item.context.getString(R.string.error));
            host.item.audioSpinner.setVisibility(View.GONE);
            // Returning false tells MediaPlayer the error was not handled, so it then calls the
            // completion listener if one was attached.
            return false;
        }
}
