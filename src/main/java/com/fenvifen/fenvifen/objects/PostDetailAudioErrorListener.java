/*
 * When the shared MediaPlayer reports an error, puts the post detail view's audio controls back
 * into a playable state and shows the error string in the audio label.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Shows the error state when the audio of {@link PostDetailViewLite$16} fails.
 */
class PostDetailAudioErrorListener implements MediaPlayer.OnErrorListener {

    final PostDetailViewLite$16 playListener;

    /**
     * Constructor
     *
     * @param listener PostDetailViewLite$16
     */
    PostDetailAudioErrorListener(PostDetailViewLite$16 listener) {
        playListener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        playListener.postDetailView.imgAudioStop.setVisibility(View.INVISIBLE);
        playListener.postDetailView.imgAudioPlay.setImageResource(R.drawable.btn_play_timeline);
        playListener.postDetailView.imgAudioPlay.setVisibility(View.VISIBLE);
        playListener.postDetailView.imgAudioPlay.setClickable(true);
        playListener.postDetailView.txtAudio.setText(playListener.postDetailView.context.getString(R.string.error));
        playListener.postDetailView.audioSpinner.setVisibility(View.GONE);
        // Returning false marks the error as unhandled. MediaPlayer then calls its
        // OnCompletionListener, if one is registered.
        return false;
    }
}
