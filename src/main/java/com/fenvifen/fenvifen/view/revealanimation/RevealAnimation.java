/*
 * Runs a circular reveal or conceal on a view from its centre through one static method that keeps
 * no state.
 */
package com.fenvifen.fenvifen.view.revealanimation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a coloured view from its centre.
 */
public final class RevealAnimation {

    private RevealAnimation() {
    }

    /**
     * Paints view with color and grows it from its centre (hide false) or shrinks it to its centre
     * (hide true) over duration ms. Throws IllegalStateException when the view is detached.
     */
    public static void reveal(View view, int color, int duration, boolean hide, Animator.AnimatorListener listener) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        // Distance from the centre to a corner, so the circle covers the whole view: a 300 x 400
        // view gives cx 150, cy 200 and radius 250.
        float radius = (float) Math.hypot(cx, cy);
        view.setBackgroundColor(color);
        // Made visible first so that shrinking also starts from a shown view. Nothing here hides
        // the view when the hide animation ends; a listener can.
        view.setVisibility(View.VISIBLE);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, hide ? radius : 0f, hide ? 0f : radius);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
