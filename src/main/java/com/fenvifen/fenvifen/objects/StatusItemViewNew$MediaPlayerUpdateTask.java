/*
 * Background countdown for a status item's audio clip. doInBackground polls the application-wide
 * media player, and onProgressUpdate writes the remaining time into both the normal and the
 * reshared duration label. When polling stops, onPostExecute resets both labels to the full length
 * unless the owner is paused.
 */
package com.fenvifen.fenvifen.objects;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

class StatusItemViewNew$MediaPlayerUpdateTask extends AsyncTask<String, Integer, Long> {
    final StatusItemViewNew owner;

    StatusItemViewNew$MediaPlayerUpdateTask(StatusItemViewNew statusItemViewNew) {
        this.owner = statusItemViewNew;
    }

    // Publishes the remaining playback time twice a second while the shared player is playing.
    @Override
    protected Long doInBackground(String... params) {
        while (true) {
            try {
                // The loop ends as soon as the shared player is absent or not playing, so a pause
                // or stop finishes the task.
                if (FenvifenApplication.getInstance().mediaPlayer == null || !FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                    break;
                }
                // For example, audioDuration 30000 with the player at position 12000 publishes
                // 30000 - 12000 + 1 = 18001.
                publishProgress((this.owner.audioDuration - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition()) + 1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            } catch (NullPointerException e) {
                // If the player is released or reset between the check and the read, the task ends
                // quietly with 0 instead of throwing on the worker thread.
                return Long.valueOf(0);
            } catch (IllegalStateException e) {
                return Long.valueOf(0);
            }
        }
        return Long.valueOf(0);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread; one formatted, colored string is built and shared by both labels,
        // and each label is skipped if its view is null.
        Spanned fromHtml = Html.fromHtml("<font color='#68BB0D'>" + AppUtils.formatDuration(values[0].intValue()) + "</font>");
        if (this.owner.viewHolder.txtAudioDuration != null) {
            this.owner.viewHolder.txtAudioDuration.setText(fromHtml);
        }
        if (this.owner.viewHolder.txtAudioDurationReshared != null) {
            this.owner.viewHolder.txtAudioDurationReshared.setText(fromHtml);
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        // While paused, the labels keep the last remaining time instead of snapping back to the
        // full duration.
        if (!this.owner.audioPaused && this.owner.viewHolder.txtAudioDuration != null) {
            this.owner.viewHolder.txtAudioDuration.setText(AppUtils.formatDuration(this.owner.audioDuration) + " " + this.owner.mContext.getString(R.string.second));
        }
        if (!this.owner.audioPaused && this.owner.viewHolder.txtAudioDurationReshared != null) {
            this.owner.viewHolder.txtAudioDurationReshared.setText(AppUtils.formatDuration(this.owner.audioDuration) + " " + this.owner.mContext.getString(R.string.second));
        }
    }
}
