/*
 * While the application's shared media player is playing, this background task publishes the
 * item's remaining audio time every 500 ms for the UI thread to show as a countdown. When playback
 * ends, it restores the full duration unless the audio is paused.
 */
package com.fenvifen.fenvifen.objects;

import android.os.AsyncTask;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

class StatusConversationItem$MediaPlayerUpdateTask extends AsyncTask<String, Integer, Long> {
    final StatusConversationItem item;

    StatusConversationItem$MediaPlayerUpdateTask(StatusConversationItem statusConversationItem) {
        this.item = statusConversationItem;
    }

    @Override
    protected Long doInBackground(String... params) {
        // Publishes the remaining playback time until the shared player stops
        try {
            while (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                // Adding 1 keeps the value above zero at the end; for example, a duration of 10000
                // and a position of 4000 publishes 6001.
                publishProgress((this.item.audioDuration - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition()) + 1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        } catch (NullPointerException | IllegalStateException e2) {
        }
        return 0L;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.item.txtAudioDuration.setText(AppUtils.formatDuration(values[0].intValue()));
    }

    @Override
    protected void onPostExecute(Long result) {
        if (!this.item.audioPaused) {
            this.item.txtAudioDuration.setText(AppUtils.formatDuration(this.item.audioDuration));
        }
    }
}
