/*
 * Counts down the remaining play time of one audio row in UserMediaActivity while the activity's
 * player plays. init must run before execute, since it finds the row by the item's media id and
 * caches its time text and play icon. The background loop polls the player every 500 ms and
 * publishes the remaining time to the UI thread. Once playback stops, the row shows the full
 * duration again and its play icon is reset by file type.
 */
package com.fenvifen.fenvifen.userprofile;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class AudioProgressTask extends AsyncTask {
  UserMediaActivity activity;
  TextView timeText;
  View itemView;
  /**
   * Holds the total length of the item, not a list position; the countdown subtracts the player
   * position from it.
   */
  int position = 0;
  int index = 0;
  ImageView playIcon;

  AudioProgressTask(UserMediaActivity activity) {
    this.activity = activity;
  }

  // Binds the task to the duration and the row of the audio item at the given index.
  void init(int position, int index) {
    this.position = position;
    this.index = index;
    itemView = activity.findViewById(Integer.parseInt(activity.audioItems.get(index).getMediaId()));
    timeText = (TextView) itemView.findViewById(R.id.time);
    playIcon = (ImageView) itemView.findViewById(R.id.icon_play);
  }

  @Override protected Object doInBackground(Object[] params) {
    return trackPlayback();
  }

  @Override protected void onProgressUpdate(Object[] values) {
    Integer[] integers = (Integer[]) values;
    timeText.setText(AppUtils.formatDuration(integers[0].intValue()));
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override protected void onPostExecute(Object result) {
    timeText.setText(AppUtils.formatDuration(position));
    String fileType = activity.audioItems.get(index).getFileType();
    if (fileType.equals("1")) {
      playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_red));
    } else {
      playIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.play_green));
    }
  }

  private Long trackPlayback() {
    try {
      while (activity.player != null && activity.player.isPlaying()) {
        int currentPosition = activity.player.getCurrentPosition();

        int remainingTime = position - currentPosition;
        // With position 30000 and the player at 12000, this publishes 30000 - 12000 + 1 = 18001.
        publishProgress(new Integer[]{remainingTime + 1});
        try {
          Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
      }
    } catch (NullPointerException | IllegalStateException e) {
    }
    return 0L;
  }
}
