package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.R;

/**
 * Restores the play button and shows an error text when playback fails.
 */
class PostDetailViewLite$61$2 implements MediaPlayer.OnErrorListener {
    final PostDetailViewLite$61 this$1;

    PostDetailViewLite$61$2(final PostDetailViewLite$61 this$1) {
        this.this$1 = this$1;
    }

    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        this.this$1.postDetailView.imgAudioStopReshared.setVisibility(View.INVISIBLE);
        this.this$1.postDetailView.imgAudioPlayReshared.setImageResource(R.drawable.btn_play_timeline);
        this.this$1.postDetailView.imgAudioPlayReshared.setVisibility(View.VISIBLE);
        this.this$1.postDetailView.imgAudioPlayReshared.setClickable(true);
        this.this$1.postDetailView.txtAudioReshared.setText(this.this$1.postDetailView.context.getString(R.string.error));
        this.this$1.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        // Returning false lets MediaPlayer also call its completion listener, if one is set.
        return false;
    }
}
