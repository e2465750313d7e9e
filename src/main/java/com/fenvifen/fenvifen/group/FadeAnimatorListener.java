/*
 * Listens to the first reveal started by CrossfadeRunnable and drives the middle of the sequence,
 * using that runnable's fields.
 */
package com.fenvifen.fenvifen.group;

import android.animation.Animator;

final class FadeAnimatorListener implements Animator.AnimatorListener {
    final CrossfadeRunnable crossfade;

    FadeAnimatorListener(CrossfadeRunnable crossfade) {
        this.crossfade = crossfade;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // When the reveal starts, both texts take firstColor, thirdView gets its new background
        // and fades in, and view fades out, each fade lasting 1000 ms.
        crossfade.activity.setTextColorSafe(crossfade.firstText, crossfade.firstColor);
        crossfade.activity.setTextColorSafe(crossfade.secondText, crossfade.firstColor);
        crossfade.activity.setBackgroundCompat(crossfade.thirdView, crossfade.thirdDrawable);
        crossfade.thirdView.animate().alpha(1f).setDuration(1000).start();
        crossfade.view.animate().alpha(0f).setDuration(1000).start();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Waits 1000 ms after the reveal ends before RevealRunnable plays the closing reveal.
        crossfade.activity.handler.postDelayed(new RevealRunnable(this), 1000);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
