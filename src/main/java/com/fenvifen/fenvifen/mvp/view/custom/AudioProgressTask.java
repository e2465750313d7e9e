/*
 * Runs in the background while the shared MediaPlayer plays and shows the remaining time on an
 * audio row. UserMediaAudioView starts it after playback begins and sets totalMs first. The loop
 * posts a countdown every half second. When the player stops, pauses or is replaced, onPostExecute
 * restores the full duration and the play icon.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

@SuppressLint("StaticFieldLeak")
final class AudioProgressTask extends AsyncTask {
    private UserMediaAudioView owner;
    /**
     * Full clip length in milliseconds. It must be set before execute, or the countdown is
     * measured from zero.
     */
    int totalMs = 0;

    @Override
    protected final Object doInBackground(Object[] objects) {
        return pollPlayback();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] vals = (Integer[]) values;
        this.owner.holder.timeText.setText(AppUtils.formatDuration((long) vals[0].intValue()));
    }

    AudioProgressTask(UserMediaAudioView owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private Long pollPlayback() {
        try {
            // publish the remaining play time while the player runs
            while (FenvifenApplication.getInstance().mediaPlayer != null && FenvifenApplication.getInstance().mediaPlayer.isPlaying()) {
                // For totalMs 30000 at position 12000, this posts 18001 ms.
                publishProgress(new Integer[]{(this.totalMs - FenvifenApplication.getInstance().mediaPlayer.getCurrentPosition()) + 1});
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        } catch (NullPointerException ex) {
            ThrowableExtension.printStackTrace(ex);
        } catch (IllegalStateException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        // If the player is reset or replaced from another thread, the exceptions caught above end
        // the loop the same way a stop does. The returned value is not read by onPostExecute.
        return 0L;
    }

    @Override
    protected final void onPostExecute(Object o) {
        this.owner.holder.timeText.setText(AppUtils.formatDuration((long) this.totalMs) + " " + this.owner.getResources().getString(R.string.second));
        this.owner.holder.playButton.setImageDrawable(this.owner.getResources().getDrawable(R.drawable.play_green));
    }
}
