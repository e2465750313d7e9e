/*
 * Completion callback for the app-wide MediaPlayer held by FenvifenApplication, used for a detail
 * view's audio. It puts the controls back to idle: play shown and clickable, stop and spinner
 * hidden, status text cleared and the duration label reset. Then it releases the player.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Resets the controls when playback ends, including after an error. It then releases the shared
 * player so the next tap builds a new one.
 */
class DetailAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayClickListener parent;

    DetailAudioCompletionListener(AudioPlayClickListener lc) {
        parent = lc;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The controls are reset before the player is released and cleared.
        parent.detailView.imgAudioStop.setVisibility(View.INVISIBLE);
        parent.detailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
        parent.detailView.imgAudioPlay.setVisibility(View.VISIBLE);
        parent.detailView.imgAudioPlay.setClickable(true);
        parent.detailView.txtAudio.setText("");
        parent.detailView.audioSpinner.setVisibility(View.GONE);
        // After a pause, the label keeps its current text. Otherwise it shows the full duration in
        // seconds.
        if (!parent.detailView.audioPaused) {
            parent.detailView.txtAudioDuration.setText(AppUtils.formatDuration(parent.detailView.audioDuration) + " " + parent.detailView.getContext().getString(R.string.second));
        }
        // After release the player must not be used again, which is why the field is cleared next.
        FenvifenApplication.getInstance().mediaPlayer.release();
        // A null field sends AudioPlayClickListener down the first-play path next time.
        FenvifenApplication.getInstance().mediaPlayer = null;
    }
}
