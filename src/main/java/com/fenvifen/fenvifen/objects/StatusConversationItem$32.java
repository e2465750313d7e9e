/*
 * Play handler for an item's audio, built on the single MediaPlayer stored on FenvifenApplication.
 * When no player exists, it creates one for fileLink, attaches the prepared, error and completion
 * listeners, and prepares it asynchronously, leaving the start of playback to the prepared
 * listener. When a player exists, it resumes that player directly. This class, the pause listener
 * and the completion listener coordinate through that shared field and the item's audioPaused
 * flag.
 */
package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.IOException;

class StatusConversationItem$32 implements View.OnClickListener {
    final StatusConversationItem owner;
    final String fileLink;

    StatusConversationItem$32(final StatusConversationItem owner, final String fileLink) {
        super();
        this.owner = owner;
        this.fileLink = fileLink;
    }
    
    public void onClick(final View v) {
        // The flag is cleared on every click so that the completion listener shows the duration
        // for this run.
        this.owner.audioPaused = false;
        if (FenvifenApplication.getInstance().mediaPlayer == null) {
            this.owner.txtAudio.setText("");
            // Play stays disabled while the player loads. The prepared listener, the error
            // listener and the catch blocks below each re-enable it.
            this.owner.imgAudioPlay.setClickable(false);
            this.owner.audioSpinner.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(10L);
            }
            catch (InterruptedException ex) {
            }
            // updateMediaPlayCount runs with the item id before the source is set, so it still
            // runs when loading later fails.
            this.owner.updateMediaPlayCount(this.owner.itemJson.optInt("id"));
            FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
            FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new StatusConversationItem$32$1(this));
            FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new StatusConversationItem$32$2(this));
            FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                FenvifenApplication.getInstance().mediaPlayer.setDataSource(this.fileLink);
                // prepareAsync returns at once. Success arrives in the prepared listener, and
                // stream errors arrive in the error listener.
                FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
            }
            catch (IllegalArgumentException | SecurityException | IllegalStateException ex) {
                this.owner.imgAudioStop.setVisibility(View.INVISIBLE);
                this.owner.imgAudioPlay.setImageResource(R.drawable.audio_play);
                this.owner.imgAudioPlay.setVisibility(View.VISIBLE);
                this.owner.imgAudioPlay.setClickable(true);
                this.owner.txtAudio.setText(this.owner.context.getString(R.string.error));
                this.owner.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            }
            catch (IOException ex) {
                this.owner.imgAudioStop.setVisibility(View.INVISIBLE);
                this.owner.imgAudioPlay.setVisibility(View.VISIBLE);
                this.owner.imgAudioPlay.setImageResource(R.drawable.audio_play);
                this.owner.imgAudioPlay.setClickable(true);
                this.owner.txtAudio.setText(this.owner.context.getString(R.string.error));
                this.owner.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            }
            // Set after the try, once the data source has been accepted.
            FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new StatusConversationItem$32$3(this));
            return;
        }
        // Resume branch: the stored player is started as it is, from wherever it stopped. fileLink
        // is used only when a player is created.
        this.owner.imgAudioStop.setVisibility(View.VISIBLE);
        this.owner.imgAudioPlay.setVisibility(View.INVISIBLE);
        FenvifenApplication.getInstance().mediaPlayer.start();
        new StatusConversationItem$MediaPlayerUpdateTask(this.owner).execute("");
    }
}
