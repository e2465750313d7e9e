/*
 * Runs when the popup's shared player has finished preparing. It replaces the spinner and play
 * icon with the stop button, sets full volume on both channels and starts playback. It then
 * launches a ConversationItemView$MediaPlayerUpdateTask for the item.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

class PopupAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final PopupAudioPlayListener host;

    PopupAudioPreparedListener(PopupAudioPlayListener host) {
        this.host = host;
    }

    public void onPrepared(MediaPlayer mp) {
        host.item.imgAudioStopPP.setVisibility(View.VISIBLE);
        host.item.imgAudioPlayPP.setVisibility(View.GONE);
        host.item.imgAudioPlayPP.setClickable(true);
        host.item.txtAudioPP.setText("");
        host.item.audioSpinnerPP.setVisibility(View.GONE);
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1f, 1f);
        FenvifenApplication.getInstance().mediaPlayer.start();

        new ConversationItemView$MediaPlayerUpdateTask(host.item).execute("");
    }
}
