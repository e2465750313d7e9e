/*
 * Starts a two-stage color transition on the group profile screen. run() plays a 1000 ms reveal of
 * view in revealColor, and FadeAnimatorListener, RevealRunnable and RevealEndAnimatorListener
 * carry the sequence on by reading this object's fields. The stored colors and drawables are
 * applied in order: firstColor and thirdDrawable when the first reveal starts, then the end colors
 * and endDrawable after the second reveal finishes.
 */
package com.fenvifen.fenvifen.group;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.view.revealanimation.RevealAnimation;

final class CrossfadeRunnable implements Runnable {
    final GroupProfileActivity activity;
    final View view;
    final int revealColor;
    final TextView firstText;
    final int firstColor;
    final TextView secondText;
    final View thirdView;
    final Drawable thirdDrawable;
    final int firstEndColor;
    final int secondEndColor;
    final Drawable endDrawable;

    CrossfadeRunnable(GroupProfileActivity activity, View view, int revealColor,
                      TextView firstText, int firstColor,
                      TextView secondText,
                      View thirdView, Drawable thirdDrawable,
                      int firstEndColor, int secondEndColor, Drawable endDrawable) {
        this.activity = activity;
        this.view = view;
        this.revealColor = revealColor;
        this.firstText = firstText;
        this.firstColor = firstColor;
        this.secondText = secondText;
        this.thirdView = thirdView;
        this.thirdDrawable = thirdDrawable;
        this.firstEndColor = firstEndColor;
        this.secondEndColor = secondEndColor;
        this.endDrawable = endDrawable;
    }

    @Override
    public final void run() {
        try {
            // If the reveal throws IllegalStateException, the stack trace is printed and run()
            // returns.
            RevealAnimation.reveal(view, revealColor, 1000, false, new FadeAnimatorListener(this));
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
