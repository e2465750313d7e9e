/*
 * Background task that shows the audio countdown of a post detail view while the shared
 * application media player plays. doInBackground polls the player every 500 ms and publishes the
 * remaining time. onProgressUpdate writes that time in green to both the normal and the reshared
 * duration label. onPostExecute restores the full-duration labels once playback stops, unless the
 * audio is paused.
 */
package com.fenvifen.fenvifen.objects;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

class PostDetailView$MediaPlayerUpdateTask extends AsyncTask<String, Integer, Long> {
    final PostDetailView postDetailView;

    PostDetailView$MediaPlayerUpdateTask(final PostDetailView postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    protected Long doInBackground(final String... params) {
        try {
            // Publish the remaining playback time every half second while audio is playing
            while (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                // Remaining time is audioDuration minus the current position plus one. For
                // example, with audioDuration 30000 and position 12000 the published value is
                // 18001.
                this.publishProgress(this.postDetailView.audioDuration - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition() + 1);
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException ex) {}
            }
        }
        catch (NullPointerException ex2) {}
        catch (IllegalStateException ex3) {}
        // The loop ends when the player is null or stops playing. A NullPointerException or
        // IllegalStateException thrown while polling also ends it, and the result is always 0.
        return 0L;
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        final Spanned html = Html.fromHtml("<font color='#68BB0D'>" + AppUtils.formatDuration(values[0].intValue()) + "</font>");
        this.postDetailView.txtAudioDuration.setText(html);
        this.postDetailView.txtAudioDurationReshared.setText(html);
    }

    @Override
    protected void onPostExecute(final Long result) {
        // Both labels are reset only when audioPaused is false, so a paused clip keeps its last
        // countdown value.
        if (!this.postDetailView.audioPaused) {
            this.postDetailView.txtAudioDuration.setText(AppUtils.formatDuration(this.postDetailView.audioDuration) + " "
                    + this.postDetailView.getContext().getString(R.string.second));
        }
        if (!this.postDetailView.audioPaused) {
            this.postDetailView.txtAudioDurationReshared.setText(AppUtils.formatDuration(this.postDetailView.audioDuration) + " "
                    + this.postDetailView.getContext().getString(R.string.second));
        }
    }
}
