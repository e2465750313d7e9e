package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;

/**
 * Resets the audio controls to the play state and shows the error text. Returning true keeps
 * MediaPlayer from calling the completion listener as well.
 */
class StatusItemViewNew$29$2
  implements MediaPlayer.OnErrorListener
{
	StatusItemViewNew$29 outer;
	
	StatusItemViewNew$29$2(StatusItemViewNew$29 statusItemViewNew$29){
		outer = statusItemViewNew$29;
	}
	
  @Override
  public boolean onError(MediaPlayer player, int what, int extra)
  {
    outer.outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
    outer.outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
    outer.outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
    outer.outer.viewHolder.imgAudioPlay.setClickable(true);
    outer.outer.viewHolder.txtAudioDuration.setText(outer.outer.mContext.getString(R.string.error));
    outer.outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    outer.outer.stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaIdle;
    // Released here, as the completion listener no longer runs, so the next tap loads the file
    // again instead of resuming the failed player.
    FenvifenApplication.getInstance().mediaPlayer.release();
    FenvifenApplication.getInstance().mediaPlayer = null;
    return true;
  }
}
