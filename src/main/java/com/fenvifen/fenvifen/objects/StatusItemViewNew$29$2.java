package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Resets the audio controls to the play state and shows the error text. Returning false makes
 * MediaPlayer call the completion listener as well.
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
    return false;
  }
}
