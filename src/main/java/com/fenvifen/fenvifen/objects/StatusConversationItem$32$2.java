package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

class StatusConversationItem$32$2 implements MediaPlayer.OnErrorListener {
    final StatusConversationItem$32 outer;

    StatusConversationItem$32$2(final StatusConversationItem$32 outer) {
        super();
        this.outer = outer;
    }
    
    /**
     * Restores the idle play state and shows the error text. Returning false lets the player also
     * call its completion listener.
     */
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        this.outer.owner.imgAudioStop.setVisibility(View.INVISIBLE);
        this.outer.owner.imgAudioPlay.setImageResource(R.drawable.audio_play);
        this.outer.owner.imgAudioPlay.setVisibility(View.VISIBLE);
        this.outer.owner.imgAudioPlay.setClickable(true);
        this.outer.owner.txtAudio.setText(this.outer.owner.context.getString(R.string.error));
        this.outer.owner.audioSpinner.setVisibility(View.GONE);
        return false;
    }
}
