package com.fenvifen.fenvifen.objects;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Shows the remaining audio time on the detail header while the shared application MediaPlayer
 * plays, every half second; the full duration comes back when playback ends unpaused.
 */
class PostDetailViewLite$MediaPlayerUpdateTask extends AsyncTask<String, Integer, Long> {
    final PostDetailViewLite postDetailView;

    PostDetailViewLite$MediaPlayerUpdateTask(PostDetailViewLite postDetailView) {
        this.postDetailView = postDetailView;
    }

    @Override
    protected Long doInBackground(String... params) {
        try {
            while (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                publishProgress(postDetailView.audioDuration - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition() + 1);
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {
                }
            }
        } catch (NullPointerException | IllegalStateException ignored) {
            // the player was released between two checks
        }
        return 0L;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Spanned html = Html.fromHtml("<font color='#68BB0D'>" + AppUtils.formatDuration(values[0]) + "</font>");
        postDetailView.txtAudioDuration.setText(html);
        postDetailView.txtAudioDurationReshared.setText(html);
    }

    @Override
    protected void onPostExecute(Long result) {
        if (!postDetailView.audioPaused) {
            String full = AppUtils.formatDuration(postDetailView.audioDuration) + " " + postDetailView.getContext().getString(R.string.second);
            postDetailView.txtAudioDuration.setText(full);
            postDetailView.txtAudioDurationReshared.setText(full);
        }
    }
}
