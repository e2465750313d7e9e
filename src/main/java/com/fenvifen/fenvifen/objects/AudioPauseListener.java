/*
 * Pauses the application-wide player from an inline item's stop button and swaps the icons back to
 * play. The player field stays set, so the next play tap takes AudioPlayListener's resume branch.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class AudioPauseListener implements View.OnClickListener {
        final ConversationItemView item;

        AudioPauseListener(ConversationItemView item) {
            this.item = item;
        }

        public void onClick(View v) {
            // audioPaused is set only when a player exists and is actually playing; the icons
            // below are switched either way.
            if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                item.audioPaused = true;
                FenvifenApplication.getInstance().mediaPlayer.pause();
            }
            item.imgAudioStop.setVisibility(View.INVISIBLE);
            item.imgAudioPlay.setImageResource(R.drawable.audio_play);
            item.imgAudioPlay.setVisibility(View.VISIBLE);
        }
}
