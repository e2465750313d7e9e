package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.IOException;

/**
 * Plays the reshared post's audio through the single MediaPlayer held by the application, so all
 * views share one player.
 */
class ResharedAudioPlayClickListener implements View.OnClickListener {
    final PostDetailView postDetailView;

    final String fileLink;

    ResharedAudioPlayClickListener(PostDetailView detailView, String link) {
        super();
        postDetailView = detailView;
        fileLink = link;
    }

    public void onClick(View view) {
        // Each play tap clears the paused state, so completion restores the duration label.
        postDetailView.audioPaused = false;
        // With no player, a new one is built and prepared. Otherwise the existing paused player
        // resumes.
        if (FenvifenApplication.getInstance().mediaPlayer == null) {
            postDetailView.txtAudioReshared.setText("");
            // Play stays unclickable until the prepared, error or completion path enables it
            // again.
            postDetailView.imgAudioPlayReshared.setClickable(false);
            postDetailView.audioSpinnerReshared.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(10L);
            }
            catch (InterruptedException e) { }
            // The play count is sent for the reshared post id only when a new player is built, not
            // on resume.
            postDetailView.updateMediaPlayCount(postDetailView.reshared_from.optInt("id"));
            FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
            FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new ResharedAudioPreparedListener(this));
            FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new ResharedAudioErrorListener(this));
            // 3 is AudioManager.STREAM_MUSIC.
            FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
                // prepareAsync returns at once, and playback begins in AudioPreparedListener.
                FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
            }
            catch (IllegalArgumentException e) {
                // Every failure to set the source restores the play button, re-enables it and
                // shows the error text.
                postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlayReshared.setClickable(true);
                postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }
            catch (SecurityException e) {
                postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlayReshared.setClickable(true);
                postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }
            catch (IllegalStateException e) {
                postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlayReshared.setClickable(true);
                postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }
            catch (IOException e) {
                postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlayReshared.setClickable(true);
                postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }
            // Attached after the try, so the completion listener is set on the success path; a
            // failed source leaves no player.
            if (FenvifenApplication.getInstance().mediaPlayer != null)
            FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new ResharedAudioCompletionListener(this));
            return;
        } else {
            postDetailView.imgAudioStopReshared.setVisibility(View.VISIBLE);
            postDetailView.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
            // Resuming skips preparation and the play count. A new progress task follows the
            // running player.
            FenvifenApplication.getInstance().mediaPlayer.start();
            (new PostDetailView$MediaPlayerUpdateTask(postDetailView)).execute("");
            return;
        }
    }

}
