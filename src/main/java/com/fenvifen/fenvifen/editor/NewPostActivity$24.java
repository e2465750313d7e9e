/*
 * Runs once playback is prepared. It starts the activity's mediaPlayer field, which must be the
 * player that was prepared, swaps the icon to the pause drawable and shows the tap-to-pause label.
 */
package com.fenvifen.fenvifen.editor;

import android.media.MediaPlayer;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$24
  implements MediaPlayer.OnPreparedListener
{
  private NewPostActivity activity;
  
  NewPostActivity$24(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPrepared(MediaPlayer mp)
  {
    this.activity.mediaPlayer.start();
    this.activity.playIcon.setBackgroundResource(R.drawable.pause_green);
    this.activity.audioDurationView.setText(this.activity.getString(R.string.tap_to_pause));
  }
}
