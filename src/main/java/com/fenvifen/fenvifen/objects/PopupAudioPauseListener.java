/*
 * Pauses the shared player from the popup's stop button and shows the play icon again. audioPaused
 * becomes true only if a player existed and was playing.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class PopupAudioPauseListener implements View.OnClickListener {
    final ConversationItemView item;

    PopupAudioPauseListener(ConversationItemView item) {
        this.item = item;
    }

    public void onClick(View v) {
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            item.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        // The controls are switched even when nothing was playing.
        item.imgAudioStopPP.setVisibility(View.INVISIBLE);
        item.imgAudioPlayPP.setImageResource(R.drawable.icon_play_xhdpi);
        item.imgAudioPlayPP.setVisibility(View.VISIBLE);
    }
}
