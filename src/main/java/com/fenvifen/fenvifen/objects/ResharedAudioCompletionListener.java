package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * At the end of playback, resets the controls and releases the shared player.
 */
class ResharedAudioCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final ResharedAudioPlayClickListener parent;

    ResharedAudioCompletionListener(ResharedAudioPlayClickListener playListener) {
        super();
        parent = playListener;
    }

    public void onCompletion(MediaPlayer player) {
        parent.postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        parent.postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        parent.postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        parent.postDetailView.imgAudioPlayReshared.setClickable(true);
        parent.postDetailView.txtAudioReshared.setText("");
        parent.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        // After a pause the label is left as it is. Otherwise the full duration is shown again,
        // followed by the "second" string.
        if (!parent.postDetailView.audioPaused)
            parent.postDetailView.txtAudioDurationReshared.setText((new StringBuilder()).append(AppUtils.formatDuration(parent.postDetailView.audioDuration)).append(" ").append(parent.postDetailView.getContext().getString(R.string.second)).toString());
        FenvifenApplication.getInstance().mediaPlayer.release();
        // Clearing the field makes the next play tap build a new player rather than resume this
        // released one.
        FenvifenApplication.getInstance().mediaPlayer = null;
    }
}
