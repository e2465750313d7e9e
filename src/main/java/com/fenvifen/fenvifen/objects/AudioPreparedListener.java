/*
 * Runs once the shared player built by AudioPlayListener has finished preparing. It swaps the
 * spinner and play icon for the stop button, sets full volume on both channels and starts
 * playback. It then launches a ConversationItemView$MediaPlayerUpdateTask for the item.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
        final AudioPlayListener host;

        AudioPreparedListener(AudioPlayListener host) {
            this.host = host;
        }

        public void onPrepared(MediaPlayer mp) {
            host.item.imgAudioStop.setVisibility(View.VISIBLE);
            host.item.imgAudioPlay.setVisibility(View.GONE);
            host.item.imgAudioPlay.setClickable(true);
            host.item.txtAudio.setText("");
            host.item.audioSpinner.setVisibility(View.GONE);
            FenvifenApplication.getInstance().mediaPlayer.setVolume(1f, 1f);
            FenvifenApplication.getInstance().mediaPlayer.start();

            new ConversationItemView$MediaPlayerUpdateTask(host.item).execute("");
        }
}
