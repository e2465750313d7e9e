/*
 * Stops reshared audio from the owner's view: it pauses the application-wide media player when it
 * is playing, then swaps the reshared stop icon for the play icon.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class StopReshareAudioClickListener implements View.OnClickListener {
    final ConversationItemView owner;

    StopReshareAudioClickListener(ConversationItemView conversationItemView) {
        owner = conversationItemView;
    }

    @Override
    public void onClick(View view) {
        // The player is paused, and audioPaused is set, only when the player exists and is
        // playing. The icon swap below runs on every click regardless.
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance()
                .mediaPlayer.isPlaying()) {
            owner.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }

        owner.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        owner.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        owner.imgAudioPlayReshared.setVisibility(View.VISIBLE);
    }
}
