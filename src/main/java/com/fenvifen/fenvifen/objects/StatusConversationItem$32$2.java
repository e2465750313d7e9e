package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;

class StatusConversationItem$32$2 implements MediaPlayer.OnErrorListener {
    final StatusConversationItem$32 outer;

    StatusConversationItem$32$2(final StatusConversationItem$32 outer) {
        super();
        this.outer = outer;
    }
    
    /**
     * Restores the idle play state and shows the error text. Returning true keeps the player from
     * also calling its completion listener.
     */
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        this.outer.owner.imgAudioStop.setVisibility(View.INVISIBLE);
        this.outer.owner.imgAudioPlay.setImageResource(R.drawable.audio_play);
        this.outer.owner.imgAudioPlay.setVisibility(View.VISIBLE);
        this.outer.owner.imgAudioPlay.setClickable(true);
        this.outer.owner.txtAudio.setText(this.outer.owner.context.getString(R.string.error));
        this.outer.owner.audioSpinner.setVisibility(View.GONE);
        // Released here, as the completion listener no longer runs, so the next click loads the
        // file again instead of resuming the failed player.
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
        return true;
    }
}
