/*
 * Plays a reshared post's audio on tap, using one MediaPlayer kept in a field of the application
 * instance, so every screen shares it. When that field is null, the handler builds a player, wires
 * its prepared and error listeners, sets the data source and prepares asynchronously; the prepared
 * listener then starts playback and launches an update task. Completion, a player error or a setup
 * exception restores the play button, releases the player and nulls the field, so the next tap
 * builds a new one. When a player already exists, the tap resumes it instead.
 */
package com.fenvifen.fenvifen.objects;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.io.IOException;

class PostDetailViewLite$61 implements View.OnClickListener {
  /**
   * Owning view whose reshared-audio widgets, flags and context this handler reads and writes.
   */
  final PostDetailViewLite postDetailView;
  /**
   * Audio source handed unchanged to setDataSource.
   */
  final String fileLink;

  PostDetailViewLite$61(PostDetailViewLite postDetailView, String fileLink)
  {
    this.postDetailView = postDetailView;
    this.fileLink = fileLink;
  }

  public void onClick(View view)
  {
    // Cleared on every tap; the completion handler reads it to decide whether to reset the
    // duration label.
    postDetailView.audioPaused = false;

    // A null shared player means nothing is loaded, so a new one is built here; otherwise the
    // existing one is resumed at the end of this method.
    if (FenvifenApplication.getInstance().mediaPlayer == null)
    {
      // Clears any earlier error text before a new attempt.
      postDetailView.txtAudioReshared.setText("");
      // The play button stays unclickable while preparing and playing. Only the setup exception
      // handlers, the error handler and the completion handler make it clickable again.
      postDetailView.imgAudioPlayReshared.setClickable(false);
      postDetailView.audioSpinnerReshared.setVisibility(View.VISIBLE);
      try
      {
        // Blocks the calling thread for 10 ms; an interruption is swallowed and setup goes on.
        Thread.sleep(10L);
      }
      catch (InterruptedException e)
      {
      }

      // The play is counted before the player exists, so a tap whose setup then fails is still
      // counted; optInt gives 0 when reshared_from has no id.
      postDetailView.updateMediaPlayCount(postDetailView.reshared_from.optInt("id"));
      FenvifenApplication.getInstance().mediaPlayer =new MediaPlayer();
      FenvifenApplication.getInstance().mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
      {
        public void onPrepared(MediaPlayer player)
        {
          // Once buffering is done, stop replaces play and the spinner is hidden.
          postDetailView.imgAudioStopReshared.setVisibility(View.VISIBLE);
          postDetailView.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
          postDetailView.imgAudioPlayReshared.setClickable(false);
          postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
          // Starts the player held in the shared field, not the listener's parameter.
          FenvifenApplication.getInstance().mediaPlayer.start();
          // A new update task is launched for each start, here and on resume.
          new PostDetailViewLite$MediaPlayerUpdateTask(postDetailView).execute("");
        }
      });
      FenvifenApplication.getInstance().mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
      {
        // Releases the player and clears the shared field so the next tap builds a fresh player.
        // Returns true, so the completion handler, which would release the cleared field again
        // and clear the error text, is not called as well.
        public boolean onError(MediaPlayer player, int why, int extra)
        {
          postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
          postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
          postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
          postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
          postDetailView.imgAudioPlayReshared.setClickable(true);
          postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));

          if (FenvifenApplication.getInstance().mediaPlayer != null)
          {
            FenvifenApplication.getInstance().mediaPlayer.release();
            FenvifenApplication.getInstance().mediaPlayer = null;
          }
          return true;
        }
      });
     // The stream type is set while the player is still idle, before its data source.
     FenvifenApplication.getInstance().mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      try
      {
        // Each of the four catches below restores the idle UI, shows the error text, releases the
        // player, nulls the field and returns, so the completion listener is never installed on a
        // failed player.
        FenvifenApplication.getInstance().mediaPlayer.setDataSource(fileLink);
        FenvifenApplication.getInstance().mediaPlayer.prepareAsync();
      }
      catch (IllegalArgumentException e)
      {
        postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        postDetailView.imgAudioPlayReshared.setClickable(true);
        postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
        postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        ThrowableExtension.printStackTrace(e);
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
        return;
      }
      catch (SecurityException e)
      {
        postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        postDetailView.imgAudioPlayReshared.setClickable(true);
        postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
        postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        ThrowableExtension.printStackTrace(e);
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
        return;
      }
      catch (IllegalStateException e)
      {
        postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        postDetailView.imgAudioPlayReshared.setClickable(true);
        postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
        postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        ThrowableExtension.printStackTrace(e);
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
        return;
      }
      catch (IOException e)
      {
        postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        postDetailView.imgAudioPlayReshared.setClickable(true);
        postDetailView.txtAudioReshared.setText(postDetailView.context.getString(R.string.error));
        postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        ThrowableExtension.printStackTrace(e);
        FenvifenApplication.getInstance().mediaPlayer.release();
        FenvifenApplication.getInstance().mediaPlayer = null;
        return;
      }
      // Installed only after prepareAsync returned without throwing.
      FenvifenApplication.getInstance().mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
      {
        public void onCompletion(MediaPlayer player)
        {
          postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
          postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
          postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
          postDetailView.imgAudioPlayReshared.setClickable(true);
          postDetailView.txtAudioReshared.setText("");
          postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
          // Example: with audioPaused false and audioDuration d, the label becomes
          // formatDuration(d), a space and the "second" string.
          if (!postDetailView.audioPaused)
            postDetailView.txtAudioDurationReshared.setText(AppUtils.formatDuration(postDetailView.audioDuration) + " " + postDetailView.getContext().getString(R.string.second));
          // Released and nulled so the next tap takes the build branch again.
          FenvifenApplication.getInstance().mediaPlayer.release();
          FenvifenApplication.getInstance().mediaPlayer = null;
        }
      });
      // Keeps the resume code below from running on the player just built.
      return;
    }
    // Resume branch: start() continues the existing player, and the play button's clickability is
    // left as it was.
    postDetailView.imgAudioStopReshared.setVisibility(View.VISIBLE);
    postDetailView.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
   FenvifenApplication.getInstance().mediaPlayer.start();
    new PostDetailViewLite$MediaPlayerUpdateTask(postDetailView).execute("");
  }
}
