/*
 * Prepared listener that $29 installs before prepareAsync. When the source is ready it swaps the
 * play icon for the stop icon, clears the duration text and hides the spinner. It then starts the
 * shared player and moves the state to MediaPlay.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

class StatusItemViewNew$29$1
  implements MediaPlayer.OnPreparedListener
{
	StatusItemViewNew$29 outer;
	
	StatusItemViewNew$29$1(StatusItemViewNew$29 statusItemViewNew$29){
		outer = statusItemViewNew$29;
	}
	
  @Override
  public void onPrepared(MediaPlayer player)
  {
    outer.outer.viewHolder.imgAudioStop.setVisibility(View.VISIBLE);
    outer.outer.viewHolder.imgAudioPlay.setVisibility(View.INVISIBLE);
    // Undoes the setClickable(false) that $29 applied while loading.
    outer.outer.viewHolder.imgAudioPlay.setClickable(true);
    outer.outer.viewHolder.txtAudioDuration.setText("");
    outer.outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    // Both channels are set to 1.0, the highest relative volume MediaPlayer accepts.
    FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0F, 1.0F);
    FenvifenApplication.getInstance().mediaPlayer.start();
    outer.outer.stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaPlay;
    // A new update task is launched for the outer status view each time playback starts from a
    // fresh load.
    new StatusItemViewNew$MediaPlayerUpdateTask(outer.outer).execute("");
  }
}
