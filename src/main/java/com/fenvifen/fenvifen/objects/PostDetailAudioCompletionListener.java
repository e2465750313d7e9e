/*
 * Returns the post detail view's audio controls to their idle look when playback ends, then frees
 * the shared application-wide MediaPlayer. It reaches the view only through the play listener
 * passed to the constructor.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.helpers.AppUtils;

/**
 * Resets the audio views and releases the player when the audio of
 * {@link PostDetailViewLite$16} ends.
 */
class PostDetailAudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final PostDetailViewLite$16 playListener;

    /**
     * Constructor
     *
     * @param listener PostDetailViewLite$16
     */
    PostDetailAudioCompletionListener(PostDetailViewLite$16 listener) {
        playListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playListener.postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
        playListener.postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
        playListener.postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
        playListener.postDetailView.imgAudioPlay.setClickable(true);
        playListener.postDetailView.txtAudio.setText("");
        playListener.postDetailView.audioSpinner.setVisibility(View.GONE);
        // The duration label is reset to the full formatted length only if playback was not
        // paused. A paused run leaves the label as it was.
        if (!playListener.postDetailView.audioPaused) {
            playListener.postDetailView.txtAudioDuration.setText(AppUtils.formatDuration(playListener.postDetailView.audioDuration) + " " + playListener.postDetailView.getContext().getString(R.string.second));
        }

        // clean memory
        FenvifenApplication.getInstance().mediaPlayer.release();
        // A released MediaPlayer cannot be used again. Clearing the shared field lets other code
        // see that no player exists.
        FenvifenApplication.getInstance().mediaPlayer = null;
    }
}
