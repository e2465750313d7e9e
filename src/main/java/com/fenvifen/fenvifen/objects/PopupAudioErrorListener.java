/*
 * Restores the popup item's controls after a player error and shows the error string. The play
 * drawable depends on isListPesanPanik: icon_play_xhdpi when it is set, otherwise
 * btn_play_timeline.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

class PopupAudioErrorListener implements MediaPlayer.OnErrorListener {
        final PopupAudioPlayListener host;

        PopupAudioErrorListener(PopupAudioPlayListener host) {
            this.host = host;
        }

        public boolean onError(MediaPlayer mp, int what, int extra) {
            host.item.imgAudioStopPP.setVisibility(View.INVISIBLE);
            if (host.item.isListPesanPanik) {
                host.item.imgAudioPlayPP.setImageResource(R.drawable.icon_play_xhdpi);
            } else {
                host.item.imgAudioPlayPP.setImageResource(R.drawable.btn_play_timeline);
            }
            host.item.imgAudioPlayPP.setVisibility(View.VISIBLE);
            host.item.imgAudioPlayPP.setClickable(true);
            host.item.txtAudioPP.setText(host.item.context.getString(R.string.error));
            host.item.audioSpinnerPP.setVisibility(View.GONE);
            // Returning false makes MediaPlayer also call the completion listener that
            // PopupAudioPlayListener registers, and that listener resets the duration label.
            return false;
        }
}
