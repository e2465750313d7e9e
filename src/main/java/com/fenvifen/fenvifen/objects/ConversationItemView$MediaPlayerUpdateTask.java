/*
 * Counts down remaining audio time while the shared application media player is playing. The
 * background loop samples the player twice a second and publishes the remaining time. The UI
 * callbacks write it into the owner's duration label, with isListPesanPanik selecting the PP label
 * instead.
 */
package com.fenvifen.fenvifen.objects;

import android.os.AsyncTask;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ConversationItemView$MediaPlayerUpdateTask extends AsyncTask<String, Integer, Long> {
    final ConversationItemView owner;

    ConversationItemView$MediaPlayerUpdateTask(ConversationItemView owner) {
        this.owner = owner;
    }

    protected Long doInBackground(String... params) {
        // A null player or illegal-state error ends the countdown early, and the task still
        // returns 0.
        try {
            while (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                // Remaining time is audioDuration minus the current position, plus 1; for example,
                // 30000 and 12000 give 18001.
                publishProgress((this.owner.audioDuration - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition()) + 1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        } catch (NullPointerException e2) {
        } catch (IllegalStateException e3) {
        }
        return Long.valueOf(0);
    }

    protected void onProgressUpdate(Integer... values) {
        if (this.owner.isListPesanPanik) {
            this.owner.txtAudioDurationPP.setText(AppUtils.formatDuration(values[0].intValue()));
        } else {
            this.owner.txtAudioDuration.setText(AppUtils.formatDuration(values[0].intValue()));
        }
    }

    protected void onPostExecute(Long result) {
        // If playback stopped without a pause, the label resets to the full audioDuration; a
        // paused item keeps its last countdown value.
        if (!this.owner.audioPaused) {
            if (this.owner.isListPesanPanik) {
                this.owner.txtAudioDurationPP.setText(AppUtils.formatDuration(this.owner.audioDuration));
            } else {
                this.owner.txtAudioDuration.setText(AppUtils.formatDuration(this.owner.audioDuration));
            }
        }
    }
}
