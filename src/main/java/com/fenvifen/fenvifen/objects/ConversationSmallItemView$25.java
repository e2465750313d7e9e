/*
 * Handles the stop icon: it pauses the shared application MediaPlayer only while it is playing,
 * and always swaps the stop icon back to the play icon.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class ConversationSmallItemView$25 implements View.OnClickListener {
    final ConversationSmallItemView outer;

    ConversationSmallItemView$25(ConversationSmallItemView view) {
        this.outer = view;
    }

    @Override
    public void onClick(View view) {
        // This runs only when a player exists and is playing; otherwise only the icons change.
        if (!(FenvifenApplication.getInstance().mediaPlayer == null || !FenvifenApplication.getInstance().mediaPlayer.isPlaying())) {
            // Marks the stop as a pause, so $26$3 keeps the duration label from being rewritten
            // with the full duration.
            outer.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        outer.imgAudioStop.setVisibility(View.INVISIBLE);
        outer.imgAudioPlay.setImageResource(R.drawable.audio_play);
        outer.imgAudioPlay.setVisibility(View.VISIBLE);
    }
}
