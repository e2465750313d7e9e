/*
 * Posted by FadeAnimatorListener one second after the first reveal ends. It plays a 500 ms reveal
 * of the same view and color with the flag set to true, then chains to RevealEndAnimatorListener.
 */
package com.fenvifen.fenvifen.group;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.view.revealanimation.RevealAnimation;

final class RevealRunnable implements Runnable {
    final FadeAnimatorListener fade;

    RevealRunnable(FadeAnimatorListener fade) {
        this.fade = fade;
    }

    @Override
    public final void run() {
        try {
            RevealAnimation.reveal(fade.crossfade.view, fade.crossfade.revealColor, 500, true,
                    new RevealEndAnimatorListener(this));
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
