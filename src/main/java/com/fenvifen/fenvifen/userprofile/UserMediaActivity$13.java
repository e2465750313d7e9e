/*
 * Prepared listener for a newly created stream. It swaps the row's play icon for a pause icon (red
 * when the item's file type is "1", green otherwise), hides the spinner and starts playback at
 * full volume. It then starts a progress task for the row.
 */
package com.fenvifen.fenvifen.userprofile;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvifen.fenvifen.R;

final class UserMediaActivity$13 implements MediaPlayer.OnPreparedListener {

    private UserMediaActivity activity;
    private int position;
    private ImageView imageView;
    private ProgressBar progressBar;

    UserMediaActivity$13(UserMediaActivity activity, int index, ImageView img, ProgressBar pb) {
        this.activity = activity;
        position = index;
        imageView = img;
        progressBar = pb;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (activity.audioItems.get(position).getFileType().equals("1")) {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause_red));
        } else {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause_green));
        }
        progressBar.setVisibility(View.GONE);
        mp.setVolume(1, 1);
        mp.start();
        // The duration is in milliseconds because parseResponse multiplies the server's seconds by
        // 1000. The new task is stored on the activity so that onPause and onDestroy can cancel
        // it.
        int duration = activity.audioItems.get(position).getDuration();
        activity.audioTask = new AudioProgressTask(activity);
        activity.audioTask.init(duration, position);
        activity.audioTask.execute("");
    }
}
