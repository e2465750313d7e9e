/*
 * Handles a failed reshared audio load by hiding the stop button and spinner, restoring a
 * clickable play button, and showing the error text.
 */
package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

class PostDetailViewLite$61$2 implements MediaPlayer.OnErrorListener {
    final PostDetailViewLite$61 outer;

    PostDetailViewLite$61$2(final PostDetailViewLite$61 outer) {
        this.outer = outer;
    }

    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        this.outer.postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        this.outer.postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        this.outer.postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        this.outer.postDetailView.imgAudioPlayReshared.setClickable(true);
        this.outer.postDetailView.txtAudioReshared.setText(this.outer.postDetailView.context.getString(R.string.error));
        this.outer.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        // Returning false tells MediaPlayer the error was not handled, so the player's completion
        // listener is then called if one is set.
        return false;
    }
}
