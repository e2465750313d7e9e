/*
 * Resets the popup player's controls when playback finishes: it shows the duration label, hides
 * the stop button and restores a clickable play icon. It does not release the shared player;
 * PopupAudioPlayListener releases any existing one before building the next.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class PopupAudioCompletionListener implements MediaPlayer.OnCompletionListener {
        final PopupAudioPlayListener host;

        PopupAudioCompletionListener(PopupAudioPlayListener host) {
            this.host = host;
        }

        public void onCompletion(MediaPlayer mp) {
            host.item.txtAudioDurationPP.setVisibility(View.VISIBLE);
            host.item.txtAudioDurationPP.setText("");
            host.item.imgAudioStopPP.setVisibility(View.INVISIBLE);
            host.item.imgAudioPlayPP.setVisibility(View.VISIBLE);
            host.item.imgAudioPlayPP.setImageResource(R.drawable.icon_play_xhdpi);
            host.item.imgAudioPlayPP.setClickable(true);
            host.item.txtAudioPP.setText("");
            host.item.audioSpinnerPP.setVisibility(View.GONE);
            // The blanked label gets the formatted audioDuration only when audioPaused is false, a
            // flag PopupAudioPlayListener clears on every tap.
            if (host.item.audioPaused == false) {
                host.item.txtAudioDurationPP.setText(AppUtils.formatDuration(host.item.audioDuration));
            }
        }
    }
