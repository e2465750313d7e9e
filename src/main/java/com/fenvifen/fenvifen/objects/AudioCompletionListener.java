/*
 * Handles the end of inline audio playback for one conversation item. It restores the play button
 * and duration label on the host's ConversationItemView, then releases the application-wide player
 * that AudioPlayListener created.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Resets the timeline controls when playback ends and releases the shared player.
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
        final AudioPlayListener host;

        AudioCompletionListener(AudioPlayListener host) {
            this.host = host;
        }

        public void onCompletion(MediaPlayer mp) {
            host.item.txtAudioDuration.setVisibility(View.VISIBLE);
            host.item.txtAudioDuration.setText("fghghf");
            host.item.imgAudioStop.setVisibility(View.INVISIBLE);
            host.item.imgAudioPlay.setVisibility(View.VISIBLE);
            host.item.imgAudioPlay.setImageResource(R.drawable.audio_play);
            host.item.imgAudioPlay.setClickable(true);
            host.item.txtAudio.setText("");
            host.item.audioSpinner.setVisibility(View.GONE);
            // The formatted duration is shown only when audioPaused is false. AudioPlayListener
            // clears that flag on every tap, and AudioPauseListener sets it.
            if (host.item.audioPaused == false) {
                host.item.txtAudioDuration.setText(AppUtils.formatDuration(host.item.audioDuration));
            }
            // Releases the player that fired this callback before the shared field is cleared.
            mp.release();
            // A null field sends AudioPlayListener down the first-play path next time.
            FenvifenApplication.getInstance().mediaPlayer = null;
        }
    }
