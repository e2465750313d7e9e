/*
 * Completion handler that puts the item's audio controls back in their idle state once the shared
 * player reaches the end of the file.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

class StatusConversationItem$32$3 implements MediaPlayer.OnCompletionListener {
    final StatusConversationItem$32 outer;

    StatusConversationItem$32$3(final StatusConversationItem$32 outer) {
        super();
        this.outer = outer;
    }
    
    /**
     * The shared player is neither released nor cleared here, so the next play click takes the
     * resume branch of the play listener.
     */
    public void onCompletion(final MediaPlayer mediaPlayer) {
        this.outer.owner.txtAudioDuration.setVisibility(View.VISIBLE);
        this.outer.owner.txtAudioDuration.setText("fghghf");
        this.outer.owner.imgAudioStop.setVisibility(View.INVISIBLE);
        this.outer.owner.imgAudioPlay.setVisibility(View.VISIBLE);
        this.outer.owner.imgAudioPlay.setImageResource(R.drawable.audio_play);
        this.outer.owner.imgAudioPlay.setClickable(true);
        this.outer.owner.txtAudio.setText("");
        this.outer.owner.audioSpinner.setVisibility(View.GONE);
        // The formatted audioDuration is shown only when audioPaused is false. The play listener
        // clears that flag on every click, and the pause listener sets it.
        if (!this.outer.owner.audioPaused) {
            this.outer.owner.txtAudioDuration.setText(AppUtils.formatDuration(this.outer.owner.audioDuration));
        }
    }
}
