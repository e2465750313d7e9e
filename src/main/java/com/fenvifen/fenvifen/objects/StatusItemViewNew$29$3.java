/*
 * Completion listener that $29 installs last on each new player. It resets the controls to idle
 * with the play icon, then releases the shared player and sets it to null. Finally it reports a
 * play count for the post's id.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

class StatusItemViewNew$29$3
  implements MediaPlayer.OnCompletionListener
{
	StatusItemViewNew$29 outer;
	
	StatusItemViewNew$29$3(StatusItemViewNew$29 statusItemViewNew$29){
		outer = statusItemViewNew$29;
	}
	
  @Override
  public void onCompletion(MediaPlayer player)
  {
    outer.outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
    outer.outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
    outer.outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
    outer.outer.viewHolder.imgAudioPlay.setClickable(true);
    outer.outer.stateMediaPlayer =  StatusItemViewNew.MediaPlayerState.MediaIdle;
    outer.outer.viewHolder.txtAudioDuration.setText("");
    outer.outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    // audioPaused is true only when the pause handler ran during this playback, and $29 clears it
    // on every tap of play. For example, a 12-second clip that played to the end shows the
    // formatted 12 followed by the "second" string.
    if (!outer.outer.audioPaused) {
      outer.outer.viewHolder.txtAudioDuration.setText(AppUtils.formatDuration(outer.outer.audioDuration) + " " + outer.outer.mContext.getString(R.string.second));
    }
    // Setting the field to null makes the next tap in $29 skip the resume branch and load the file
    // again.
    FenvifenApplication.getInstance().mediaPlayer.release();
    FenvifenApplication.getInstance().mediaPlayer = null;
    // optInt gives 0 when the post has no "id".
    outer.outer.updateMediaPlayCount(outer.outer.parentObject.optInt("id"));
  }
}
