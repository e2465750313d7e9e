/*
 * Error listener for audio streaming that hides the row spinner; returning false makes MediaPlayer
 * also call its completion listener.
 */
package com.fenvifen.fenvifen.userprofile;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

final class UserMediaActivity$2 implements MediaPlayer.OnErrorListener {

    private ProgressBar progressBar;

    UserMediaActivity$2(UserMediaActivity activity, ProgressBar pb) {
        progressBar = pb;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        progressBar.setVisibility(View.GONE);
        return false;
    }
}
