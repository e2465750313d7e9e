/*
 * Pause handler for an item's audio. When the app-wide MediaPlayer on FenvifenApplication is
 * playing, it flags the item as paused and pauses the player. It then swaps the controls back to
 * the play icon. The player is kept, not released, so the play listener later resumes it from
 * where it stopped.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class StatusConversationItem$31 implements android.view.View.OnClickListener {
    final StatusConversationItem owner;

    StatusConversationItem$31(final StatusConversationItem owner) {
        super();
        this.owner = owner;
    }
    
    public void onClick(final View v) {
        if (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            this.owner.audioPaused = true;
            FenvifenApplication.getInstance().mediaPlayer.pause();
        }
        // INVISIBLE, so the layout keeps the stop icon's space.
        this.owner.imgAudioStop.setVisibility(View.INVISIBLE);
        this.owner.imgAudioPlay.setImageResource(R.drawable.audio_play);
        this.owner.imgAudioPlay.setVisibility(View.VISIBLE);
    }
}
