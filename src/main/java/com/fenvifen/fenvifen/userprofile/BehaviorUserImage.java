/*
 * Fades and squeezes a RelativeLayout child of a CoordinatorLayout as a NestedScrollView sibling
 * moves. Each time the scroll view changes, onDependentViewChanged measures the child's vertical
 * center and compares it with a fixed threshold. When the center is below the threshold value the
 * child animates to zero width and alpha, and when it is above, the child animates back to full
 * size. From ICE_CREAM_SANDWICH on this uses ViewCompat property animations, and on older API
 * levels it plays the up_out or up_in view animations. The visible and animating fields record the
 * last branch taken and persist across calls.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

public class BehaviorUserImage extends CoordinatorLayout.Behavior {

    /**
     * Child's vertical center in parent coordinates, recomputed on each dependency change.
     */
    private int centerY;

    private boolean visible = true;

    /**
     * Result of AppUtils.dpToPixels(110), recomputed on each dependency change.
     */
    private int threshold;

    /**
     * Set true when a hide animation starts and false when the show branch runs; nothing resets it
     * when the hide animation ends.
     */
    boolean animating = false;

    /**
     * CoordinatorLayout instantiates behaviors named in XML through this two-argument constructor,
     * so it has to exist even though both arguments are ignored.
     */
    public BehaviorUserImage(Context context, AttributeSet attributeSet) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only NestedScrollView dependencies trigger onDependentViewChanged for this child.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        final RelativeLayout image = (RelativeLayout) child;
        // Integer division halves the height: y 40 and height 101 give 40 + 50 = 90.
        centerY = (int) (image.getY() + (image.getHeight() / 2));
        threshold = AppUtils.dpToPixels(110.0F);
        new StringBuilder("AF anim  ").append(animating).append(" in ").append(visible);
        AppUtils.noop();
        new StringBuilder("AF post ").append(centerY).append(" s ").append(threshold);
        AppUtils.noop();

        // With a threshold of 120, a center of 90 takes this hide branch. A center exactly equal
        // to the threshold matches neither branch and leaves the child and both flags unchanged.
        if(centerY < threshold) {
            //hide the view
            visible = false;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Only scaleX and alpha go to 0, so the child collapses horizontally but keeps its
                // height; withLayer draws through a hardware layer while animating.
                ViewCompat.animate(image)
                    .scaleX(0)
                    .alpha(0f)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .withLayer()
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            animating = true;
                        }
                        @Override
                        public void onAnimationEnd(View view) {

                        }
                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
            } else {
                // Older API levels play the up_out view animation over 200 ms instead.
                final Animation anim = AnimationUtils.loadAnimation(image.getContext(), R.anim.up_out);
                anim.setInterpolator(new FastOutSlowInInterpolator());
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                    @Override public void onAnimationEnd(Animation animation) {

                    }
                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                });
                image.startAnimation(anim);
            }
        } else if(centerY > threshold) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Restores both scales and alpha to 1. setListener(null) drops the listener set by
                // a hide, so animating is not flipped back to true by this show.
                ViewCompat.animate(image).scaleX(1.0f).scaleY(1.0f).alpha(1f).setInterpolator(new FastOutSlowInInterpolator()).withLayer().setListener(null).start();
            } else {
                final Animation anim = AnimationUtils.loadAnimation(image.getContext(), R.anim.up_in);
                anim.setDuration(200);
                anim.setInterpolator(new FastOutSlowInInterpolator());
                image.startAnimation(anim);
            }
            // Both flags change at once, without waiting for the show animation to run.
            animating = false;
            visible = true;
        }
        // Returning true tells CoordinatorLayout the child changed, on every call.
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        final RelativeLayout myChild = (RelativeLayout) child;
        // Claims any purely vertical nested scroll; other axis masks fall back to the base
        // behavior's answer.
        return ((nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) || super.onStartNestedScroll(coordinatorLayout, myChild,
                directTargetChild, target, nestedScrollAxes));
    }


}
