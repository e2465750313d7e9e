/*
 * Play button handler for one audio row. A tap while the shared player is playing pauses it.
 * Otherwise the spinner is shown, the old player is released and a new one streams the row's URL
 * asynchronously. Once prepared, UserMediaActivity$13 starts playback and the progress task;
 * UserMediaActivity$2 hides the spinner on error. When player is null the tap does nothing.
 */
package com.fenvifen.fenvifen.userprofile;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;

final class UserMediaActivity$12 implements View.OnClickListener {

    private UserMediaActivity activity;
    private ProgressBar progressBar;
    private int position;
    private ImageView imageView;

    UserMediaActivity$12(UserMediaActivity activity, ProgressBar pb, int index, ImageView img) {
        this.activity = activity;
        progressBar = pb;
        position = index;
        imageView = img;
    }

    @Override
    public final void onClick(View v) {
        if (activity.player != null) {
            // The check is on the one shared player, so a tap on any row pauses whichever clip is
            // playing, not just this row's.
            if (activity.player.isPlaying()) activity.player.pause();
            else {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
                String url = activity.audioItems.get(position).getUrl();
                int mediaId = Integer.parseInt(activity.audioItems.get(position).getMediaId());
                int audioPos = position;
                ImageView imgView = imageView;
                ProgressBar pb = progressBar;
                try {
                    // Each start builds a fresh MediaPlayer rather than resuming, so a paused clip
                    // restarts from the beginning when its play button is tapped again.
                    activity.player.release();
                    activity.player = new MediaPlayer();
                    activity.player.setOnPreparedListener(new UserMediaActivity$13(activity, audioPos, imgView, pb));
                    activity.player.setOnErrorListener(new UserMediaActivity$2(activity, pb));
                    activity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        activity.player.setDataSource(url);
                        activity.player.prepareAsync(); // prepare async to not block main thread
                    } catch (IllegalArgumentException | SecurityException | IllegalStateException ignored) {
                    }
                    activity.player.setOnCompletionListener(new UserMediaActivity$3(activity));
                } catch (IllegalArgumentException | IllegalStateException e) {
                } catch (IOException ignored) {
                }
            }
        }
    }
}
