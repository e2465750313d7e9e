/*
 * Pause handler for the audio controls. If the application-wide MediaPlayer exists and is playing,
 * it pauses it and sets outer.audioPaused. Then it always returns the view to the idle state with
 * the play icon showing.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

class StatusItemViewNew$28
  implements View.OnClickListener
{
 
	StatusItemViewNew outer;
	  
	StatusItemViewNew$28(StatusItemViewNew statusItemViewNew){
		outer = statusItemViewNew;
	}
	  
  @Override
  public void onClick(View view)
  {
    if ((FenvifenApplication.getInstance().mediaPlayer != null) && (FenvifenApplication.getInstance().mediaPlayer.isPlaying()))
    {
      // The completion listener in $29$3 reads audioPaused and leaves the duration text empty when
      // it is true.
      outer.audioPaused = true;
      // The player is paused, not released, so a later tap on play in $29 finds it non-null and
      // resumes it when lastState still equals this view's id.
      FenvifenApplication.getInstance().mediaPlayer.pause();
    }
    outer.stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
    outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
    outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
    outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
  }
}
