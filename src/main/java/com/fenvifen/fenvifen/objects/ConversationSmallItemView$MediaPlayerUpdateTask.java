/*
 * Polls the application-wide media player on a background thread about twice a second and
 * publishes the remaining time, which the UI thread formats into the item's duration label.
 */
package com.fenvifen.fenvifen.objects;

import android.os.AsyncTask;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

// Shows the remaining audio time while the shared media player is playing.
class ConversationSmallItemView$MediaPlayerUpdateTask extends AsyncTask<String, Integer, Long> {
   final ConversationSmallItemView owner;

   ConversationSmallItemView$MediaPlayerUpdateTask(ConversationSmallItemView owner) {
      this.owner = owner;
   }

   protected Long doInBackground(String... params) {
      try {
         // The loop ends when the player is gone or stops playing; a NullPointerException or
         // IllegalStateException raised while polling is caught and also ends the task.
         while(FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
            // Remaining time is audioDuration minus the current position plus one, for example
            // 30000 - 12000 + 1 = 18001.
            int remaining = this.owner.audioDuration - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition();
            ++remaining;
            this.publishProgress(remaining);

            try {
               Thread.sleep(500L);
            } catch (InterruptedException e) {
               ;
            }
         }
      } catch (NullPointerException e) {
         ;
      } catch (IllegalStateException e) {
         ;
      }

      return Long.valueOf(0L);
   }

   protected void onPostExecute(Long result) {
      // When the loop ends, the label is reset to the full duration unless audioPaused is set, in
      // which case the last remaining time stays shown.
      if(!this.owner.audioPaused) {
         this.owner.txtAudioDuration.setText(AppUtils.formatDuration(this.owner.audioDuration));
      }

   }

   protected void onProgressUpdate(Integer... values) {
      this.owner.txtAudioDuration.setText(AppUtils.formatDuration(values[0].intValue()));
   }
}
