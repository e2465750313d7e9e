/*
 * Playback error handler that restores the play icon and puts back the label captured at
 * construction.
 */
package com.fenvifen.fenvifen.editor;

import android.media.MediaPlayer;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$25
  implements MediaPlayer.OnErrorListener
{
  private NewPostActivity activity;
  private String normalAudioLabel;
  
  NewPostActivity$25(NewPostActivity activity, String normalAudioLabel)
  {
    this.activity = activity;
    this.normalAudioLabel = normalAudioLabel;
  }
  
  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    this.activity.playIcon.setBackgroundResource(R.drawable.btn_play_timeline);
    this.activity.audioDurationView.setText(this.normalAudioLabel);
    // Returning false marks the error as unhandled, so MediaPlayer then calls its completion
    // listener if one is set.
    return false;
  }
}
