/*
 * Runs once the shared MediaPlayer has finished preparing asynchronously. It moves the item from
 * its loading state to playing: the stop icon shows, the play icon and the spinner hide, and the
 * status text is cleared. It then starts playback at full volume and launches the progress update
 * task for the owning item.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

class StatusConversationItem$32$1 implements MediaPlayer.OnPreparedListener {
    final StatusConversationItem$32 outer;

    StatusConversationItem$32$1(final StatusConversationItem$32 outer) {
        super();
        this.outer = outer;
    }
    
    public void onPrepared(final MediaPlayer mediaPlayer) {
        this.outer.owner.imgAudioStop.setVisibility(View.VISIBLE);
        this.outer.owner.imgAudioPlay.setVisibility(View.GONE);
        this.outer.owner.imgAudioPlay.setClickable(true);
        this.outer.owner.txtAudio.setText("");
        this.outer.owner.audioSpinner.setVisibility(View.GONE);
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0f, 1.0f);
        FenvifenApplication.getInstance().mediaPlayer.start();
        new StatusConversationItem$MediaPlayerUpdateTask(this.outer.owner).execute("");
    }
}
