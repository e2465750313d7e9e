/*
 * Plays the audio at fileLink when the play icon is tapped, using the one MediaPlayer stored on
 * FenvifenApplication. With no player yet, it builds one, wires the prepared and error listeners
 * ($26$1, $26$2), counts a play for the post and prepares asynchronously, so playback starts later
 * in $26$1. A failed setup restores the play icon, shows the error text, releases the player and
 * clears the field. With a player already present, it resumes that player and starts the progress
 * task.
 */
package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.IOException;

/**
 * Plays fileLink through the single MediaPlayer field held on FenvifenApplication, not a player
 * owned by this view.
 */
class ConversationSmallItemView$26 implements View.OnClickListener {
    final ConversationSmallItemView outer;
    final String fileLink;

    ConversationSmallItemView$26(ConversationSmallItemView view, String fileLink) {
        this.outer = view;
        this.fileLink = fileLink;
    }

    @Override
    public void onClick(View view) {
        // Cleared on every play tap so that $26$3 writes the real duration when playback ends; $25
        // sets it to true on pause.
        outer.audioPaused = false;
        // A null field means nothing is loaded, so a new player is built; any other value is
        // resumed in the last branch.
        if (FenvifenApplication.getInstance().mediaPlayer == null) {
            outer.txtAudio.setText("");
            // The play icon is made unclickable and the spinner shown until $26$1 or $26$2
            // restores them, which blocks a second tap while preparing.
            outer.imgAudioPlay.setClickable(false);
            outer.audioSpinner.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            // The play count is requested before preparing, so it is sent even if the source later
            // fails; a post with no id sends 0.
            outer.updateMediaPlayCount(outer.itemJson.optInt("id"));
            // The player lives on the application object, so it is shared by every item view, not
            // owned by this one.
            FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
            FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new ConversationSmallItemView$26$1(this));
            FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new ConversationSmallItemView$26$2(this));
            FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
                // prepareAsync returns at once; playback begins only when $26$1 receives
                // onPrepared.
                FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                outer.imgAudioStop.setVisibility(View.INVISIBLE);
                outer.imgAudioPlay.setImageResource(R.drawable.audio_play);
                outer.imgAudioPlay.setVisibility(View.VISIBLE);
                outer.imgAudioPlay.setClickable(true);
                outer.txtAudio.setText(outer.context.getString(R.string.error));
                outer.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            } catch (IOException e) {
                outer.imgAudioStop.setVisibility(View.INVISIBLE);
                outer.imgAudioPlay.setVisibility(View.VISIBLE);
                outer.imgAudioPlay.setImageResource(R.drawable.audio_play);
                outer.imgAudioPlay.setClickable(true);
                outer.txtAudio.setText(outer.context.getString(R.string.error));
                outer.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            }
            // The completion listener is attached after the prepare attempt; a player whose
            // attempt threw is released instead.
            FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new ConversationSmallItemView$26$3(this));
            return;
        }
        // The existing shared player is started as it is loaded; fileLink is not compared with its
        // current source.
        outer.imgAudioStop.setVisibility(View.VISIBLE);
        outer.imgAudioPlay.setVisibility(View.INVISIBLE);
        FenvifenApplication.getInstance().mediaPlayer.start();
        // Starts the task that follows playback progress for this view; it is started again on
        // each resume.
        new ConversationSmallItemView$MediaPlayerUpdateTask(outer).execute("");
    }
}
