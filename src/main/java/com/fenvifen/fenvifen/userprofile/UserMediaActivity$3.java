/*
 * Completion listener for audio playback whose callback leaves the activity and its row views
 * untouched.
 */
package com.fenvifen.fenvifen.userprofile;

import android.media.MediaPlayer;

final class UserMediaActivity$3 implements MediaPlayer.OnCompletionListener {

    UserMediaActivity$3(UserMediaActivity activity) {}

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }
}
