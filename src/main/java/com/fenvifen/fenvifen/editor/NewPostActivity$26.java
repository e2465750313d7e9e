/*
 * Completion handler that returns the audio view to idle: the play drawable and the
 * normalAudioLabel passed in at construction. It also runs after an error when the error listener
 * returns false.
 */
package com.fenvifen.fenvifen.editor;

import android.media.MediaPlayer;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$26
  implements MediaPlayer.OnCompletionListener
{
  private NewPostActivity activity;
  private String normalAudioLabel;
  
  NewPostActivity$26(NewPostActivity activity, String normalAudioLabel)
  {
    this.activity = activity;
    this.normalAudioLabel = normalAudioLabel;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    this.activity.playIcon.setBackgroundResource(R.drawable.btn_play_timeline);
    this.activity.audioDurationView.setText(this.normalAudioLabel);
  }
}
