/*
 * Play handler for a status view's audio. One MediaPlayer is held by FenvifenApplication and
 * shared by every status view, and lastState records the id of the view that owns it. If that
 * player still exists and belongs to this view, it is resumed. Otherwise the previous owner's view
 * is stopped and its player released. Then this view takes ownership, shows the spinner and builds
 * a new player whose prepared, error and completion listeners ($29$1, $29$2, $29$3) carry out the
 * rest. Failures thrown while setting the source restore the play controls with the error text.
 */
package com.fenvifen.fenvifen.objects;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;

import java.io.IOException;

class StatusItemViewNew$29
  implements View.OnClickListener
{
	StatusItemViewNew outer;
	
	String fileUrl;
	
	StatusItemViewNew$29(StatusItemViewNew statusItemViewNew, String fileUrl){
		outer = statusItemViewNew;
		this.fileUrl = fileUrl;
	}
	
 @Override
 public void onClick(View view)
  {
    // Cleared on every tap so that the completion listener shows the duration again unless a new
    // pause happens.
    outer.audioPaused = false;
    // Resume path: the pause handler in $28 keeps the player alive and does not change lastState,
    // so a paused clip continues from where it stopped without reloading.
    if ((FenvifenApplication.getInstance().mediaPlayer != null) && (FenvifenApplication.getInstance().lastState == outer.getId()))
    {
      // Assigns the same id that was just compared, so lastState does not change.
      FenvifenApplication.getInstance().lastState = outer.getId();
      outer.viewHolder.imgAudioStop
        .setVisibility(View.VISIBLE);
      outer.viewHolder.imgAudioPlay
        .setVisibility(View.INVISIBLE);
      FenvifenApplication.getInstance().mediaPlayer.start();
      // A new update task is started for the resumed playback, and the method returns before any
      // reload.
      new StatusItemViewNew$MediaPlayerUpdateTask(outer).execute("");
      return;
    }
    // Another view owns the player: it is looked up in the activity by the stored id and told to
    // stopAudio. mContext must be an Activity, or the cast throws ClassCastException.
    if (FenvifenApplication.getInstance().lastState != outer.getId())
    {
      StatusItemViewNew statusItemView = (StatusItemViewNew)((Activity)outer.mContext).findViewById(FenvifenApplication.getInstance().lastState);
      // findViewById returns null when no view with that id is in the activity's hierarchy, and
      // then only the player itself is released.
      if (statusItemView != null) 
    	  statusItemView.stopAudio();
      // A playing player is stopped and then released. A paused or finished player is only
      // released. Both branches set the field to null.
      if ((FenvifenApplication.getInstance().mediaPlayer != null) && (FenvifenApplication.getInstance().mediaPlayer
        .isPlaying()))
      {
        FenvifenApplication.getInstance().mediaPlayer.stop();
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
      }
      else if (FenvifenApplication.getInstance().mediaPlayer != null)
      {
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
      }
    }
    // Also reached when this view owned the player but completion or error had already released it
    // and set it to null, as on a second tap after a clip finished.
    FenvifenApplication.getInstance().lastState = outer.getId();
    outer.viewHolder.txtAudioDuration.setText("");
    // Taps on play are not delivered while it is not clickable. $29$1 and every error path set it
    // clickable again.
    outer.viewHolder.imgAudioPlay.setClickable(false);
    outer.viewHolder.spinnerBarAudio.setVisibility(View.VISIBLE);
    outer.stateMediaPlayer = StatusItemViewNew.MediaPlayerState.MediaLoad;
    try
    {
      // Pauses the clicking thread for 10 ms before the player is created, and an interrupt is
      // ignored.
      Thread.sleep(10L);
    }
    catch (InterruptedException e)
    {
    }
    // At this point the field is always null: the resume branch returned for a live player of this
    // view, and the branch above released any other view's player.
    FenvifenApplication.getInstance().mediaPlayer = new MediaPlayer();
    // Listeners are attached before prepareAsync so the asynchronous prepared or error callback
    // has a target when it fires.
    FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new StatusItemViewNew$29$1(this));
    FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new StatusItemViewNew$29$2(this));
    FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    try
    {
      FenvifenApplication.getInstance().mediaPlayer.setDataSource(this.fileUrl);
      // prepareAsync returns at once, and the outcome arrives later through $29$1 or $29$2.
      FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
    }
    catch (IllegalArgumentException e)
    {
      // The four catch blocks restore the same controls and error text. The IOException block sets
      // visibility before the image, with the same end result.
      outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
      outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
      outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
      outer.viewHolder.imgAudioPlay.setClickable(true);
      outer.viewHolder.txtAudioDuration.setText(outer.mContext.getString(R.string.error));
      outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    }
    catch (SecurityException e)
    {
      outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
      outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
      outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
      outer.viewHolder.imgAudioPlay.setClickable(true);
      outer.viewHolder.txtAudioDuration.setText(outer.mContext.getString(R.string.error));
      outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    }
    catch (IllegalStateException e)
    {
      outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
      outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
      outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
      outer.viewHolder.imgAudioPlay.setClickable(true);
      outer.viewHolder.txtAudioDuration.setText(outer.mContext.getString(R.string.error));
      outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    }
    catch (IOException e)
    {
      outer.viewHolder.imgAudioStop.setVisibility(View.INVISIBLE);
      outer.viewHolder.imgAudioPlay.setVisibility(View.VISIBLE);
      outer.viewHolder.imgAudioPlay.setImageResource(R.drawable.audio_play);
      outer.viewHolder.imgAudioPlay.setClickable(true);
      outer.viewHolder.txtAudioDuration.setText(outer.mContext.getString(R.string.error));
      outer.viewHolder.spinnerBarAudio.setVisibility(View.GONE);
    }
    // Completion runs when playback ends; an async error is handled by the error listener alone.
    FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new StatusItemViewNew$29$3(this));
  }
}
