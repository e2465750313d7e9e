/*
 * Plays the post's audio through the single MediaPlayer held on FenvifenApplication. With no
 * player, onClick builds one for fileLink and attaches the prepared, error and completion
 * listeners, each given this object. It then prepares the player in the background while the
 * spinner shows and the play button is disabled. Any exception from setting the source or
 * preparing restores the play controls, shows the error text and drops the player. When a player
 * already exists, onClick resumes it, swaps the controls to stop and restarts the progress task.
 */
package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.IOException;

/**
 * Plays the audio of {@link PostDetailViewLite}.
 */
class PostDetailViewLite$16 implements View.OnClickListener {

    final PostDetailViewLite postDetailView;
    /**
     * The audio source given to setDataSource; it is read only when a new player is built.
     */
    final String fileLink;

    /**
     * Constructor
     *
     * @param postDetailView parent view
     * @param fileLink       audio file link
     */
    PostDetailViewLite$16(PostDetailViewLite postDetailView, String fileLink) {
        this.postDetailView = postDetailView;
        this.fileLink = fileLink;
    }

    @Override
    public void onClick(View v) {
        // Cleared before either branch, so a paused state is forgotten on every play tap.
        postDetailView.audioPaused = false;
        // The player is shared on the application. When one exists it is resumed as is, whatever
        // source it holds, and fileLink is ignored.
        if (FenvifenApplication.getInstance().mediaPlayer == null) {
            // Clears any text left in txtAudio, such as an earlier error.
            postDetailView.txtAudio.setText("");
            // Re-enabled by the prepared and error listeners or by the catch blocks below.
            postDetailView.imgAudioPlay.setClickable(false);
            // The catch blocks below hide the spinner again on failure.
            postDetailView.audioSpinner.setVisibility(View.VISIBLE);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignore) {
            }
            // Counted before playback is known to succeed.
            postDetailView.updateMediaPlayCount(postDetailView.itemJson.optInt("id"));

            // Stored on the application before the listeners are set, so the catch blocks and
            // later taps find it there.
            FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
            // Listeners and stream type are set before prepareAsync, so no callback is missed.
            FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new PostDetailAudioPreparedListener(this));

            FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new PostDetailAudioErrorListener(this));

            // Audio goes to the music stream, so the media volume applies.
            FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new PostDetailAudioCompletionListener(this));
            try {
                // An unusable fileLink ends in one of the catch blocks below.
                FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
                // Returns at once; playback starts in the prepared listener.
                FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                // Each handler restores the play icon and makes it clickable again. It shows the
                // error string, hides the spinner and releases the player, so a later tap starts
                // over.
                postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlay.setClickable(true);
                postDetailView.txtAudio.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinner.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
                // Released before being cleared so the native player is freed; null then sends the
                // next tap into the create branch.
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            } catch (SecurityException e) {
                postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlay.setClickable(true);
                postDetailView.txtAudio.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinner.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            } catch (IllegalStateException e) {
                postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlay.setClickable(true);
                postDetailView.txtAudio.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinner.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            } catch (IOException e) {
                postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
                postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
                postDetailView.imgAudioPlay.setClickable(true);
                postDetailView.txtAudio.setText(postDetailView.context.getString(R.string.error));
                postDetailView.audioSpinner.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
            }
        } else {
            // Stop shows at once, without waiting for start to succeed.
            postDetailView.imgAudioStop.setVisibility(View.VISIBLE);
            // The play icon hides while the stop icon shows, so only one of the two controls can
            // be tapped.
            postDetailView.imgAudioPlay.setVisibility(View.INVISIBLE);
            try {
                // After a pause, this resumes from the paused position.
                FenvifenApplication.getInstance().mediaPlayer.start();
            } catch (Exception e) {
                // Any failure of start is handled the same way, such as a player in an error
                // state.
                ThrowableExtension.printStackTrace(e);
                // Releases the player so the next tap prepares a new one from fileLink.
                FenvifenApplication.getInstance().mediaPlayer.release();
                FenvifenApplication.getInstance().mediaPlayer = null;
                postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
                postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
                // Returns before the progress task, so no update runs on a released player.
                return;
            }
            // The progress task restarts on every resume.
            new PostDetailViewLite$MediaPlayerUpdateTask(postDetailView).execute("");
        }
    }
}
