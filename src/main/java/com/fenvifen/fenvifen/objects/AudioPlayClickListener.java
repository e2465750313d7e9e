/*
 * Starts or resumes audio for a post detail view on click. On a first play it puts the view into a
 * loading state, counts the play through updateMediaPlayCount, and builds the shared MediaPlayer.
 * It then wires DetailAudioPreparedListener and DetailAudioErrorListener, both given this object,
 * and prepares the player asynchronously from fileLink. When the shared player already exists, it
 * is started again and PostDetailView$MediaPlayerUpdateTask is run. Any exception during setup
 * restores the play button, shows the error string, and releases and clears the shared player.
 */
package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.IOException;

/**
 * Plays fileLink through the single MediaPlayer held by FenvifenApplication. Whether that player
 * exists decides between a first play and a resume.
 */
class AudioPlayClickListener implements View.OnClickListener {
    final PostDetailView detailView;
    final String fileLink;

    AudioPlayClickListener(PostDetailView view, String link) {
        detailView = view;
        fileLink = link;
    }

    @Override
    public void onClick(View v) {
        // Cleared before either branch so the view treats audio as active; AudioStopClickListener
        // sets it back to true only when it actually pauses a playing player.
        detailView.audioPaused = false;
        // Any non-null shared player is resumed, whatever link it was built from, so fileLink is
        // read only on this first-play branch.
        if (FenvifenApplication.getInstance().mediaPlayer == null) {
            detailView.txtAudio.setText("");
            // The play button stays unclickable while preparing, so a second tap cannot reach this
            // branch again; each catch below makes it clickable again.
            detailView.imgAudioPlay.setClickable(false);
            detailView.audioSpinner.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
            // The play is counted with the post's id before loading, so a play whose source later
            // fails still counts; optInt gives 0 if itemJson has no id.
            detailView.updateMediaPlayCount(detailView.itemJson.optInt("id"));
            // Stored on the application instance, so every detail view and the listeners built
            // here share this one player.
            FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
            FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new DetailAudioPreparedListener(this));
            FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new DetailAudioErrorListener(this));
            FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
                // prepareAsync returns at once; the prepared or error listener set above is called
                // later with the outcome.
                FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                // Each failure puts the view back in its idle state: stop hidden, play icon shown
                // and clickable, spinner gone, and the error text in txtAudio.
                detailView.imgAudioStop.setVisibility(View.INVISIBLE);
                detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                detailView.imgAudioPlay.setVisibility(View.VISIBLE);
                detailView.imgAudioPlay.setClickable(true);
                detailView.txtAudio.setText(detailView.context.getString(R.string.error));
                detailView.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            } catch (SecurityException e) {
                detailView.imgAudioStop.setVisibility(View.INVISIBLE);
                detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                detailView.imgAudioPlay.setVisibility(View.VISIBLE);
                detailView.imgAudioPlay.setClickable(true);
                detailView.txtAudio.setText(detailView.context.getString(R.string.error));
                detailView.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            } catch (IllegalStateException e) {
                detailView.imgAudioStop.setVisibility(View.INVISIBLE);
                detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                detailView.imgAudioPlay.setVisibility(View.VISIBLE);
                detailView.imgAudioPlay.setClickable(true);
                detailView.txtAudio.setText(detailView.context.getString(R.string.error));
                detailView.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            } catch (IOException e) {
                detailView.imgAudioStop.setVisibility(View.INVISIBLE);
                detailView.imgAudioPlay.setVisibility(View.VISIBLE);
                detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                detailView.imgAudioPlay.setClickable(true);
                detailView.txtAudio.setText(detailView.context.getString(R.string.error));
                detailView.audioSpinner.setVisibility(View.GONE);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                return;
            }
            // Attached only once setDataSource and prepareAsync succeeded; a player whose setup
            // threw is released above, so the next tap builds a new one.
            FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new DetailAudioCompletionListener(this));
        } else {
            // Stop is shown and play hidden before start, so the controls match the playing state.
            detailView.imgAudioStop.setVisibility(View.VISIBLE);
            detailView.imgAudioPlay.setVisibility(View.INVISIBLE);
            FenvifenApplication.getInstance().mediaPlayer.start();
            // A fresh update task is started on every resume, given this detail view and an empty
            // string argument.
            new PostDetailView$MediaPlayerUpdateTask(detailView).execute("");
        }
    }
}
