package com.fenvifen.fenvifen.objects;

import android.media.MediaPlayer;
import android.view.View;

import com.fenvifen.fenvifen.FenvifenApplication;

/**
 * Starts playback once the shared player has prepared the reshared audio.
 */
class PostDetailViewLite$61$1 implements MediaPlayer.OnPreparedListener {
    final PostDetailViewLite$61 this$1;

    PostDetailViewLite$61$1(final PostDetailViewLite$61 this$1) {
        this.this$1 = this$1;
    }

    public void onPrepared(final MediaPlayer mp) {
        this.this$1.postDetailView.imgAudioStopReshared.setVisibility(View.VISIBLE);
        this.this$1.postDetailView.imgAudioPlayReshared.setVisibility(View.INVISIBLE);
        this.this$1.postDetailView.imgAudioPlayReshared.setClickable(true);
        this.this$1.postDetailView.txtAudioReshared.setText("");
        // The spinner is removed from the layout once audio is ready.
        this.this$1.postDetailView.audioSpinnerReshared.setVisibility(View.GONE);
        FenvifenApplication.getInstance().mediaPlayer.setVolume(1.0f, 1.0f);
        FenvifenApplication.getInstance().mediaPlayer.start();
        // The progress task is started after start() so it sees a playing player.
        new PostDetailViewLite$MediaPlayerUpdateTask(this.this$1.postDetailView).execute("");
    }
}
