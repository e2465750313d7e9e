package com.fenvifen.fenvifen.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Animates the height of a view and records the current height in a ResizeState */
final class ResizeAnimation extends Animation {
    /**
     * Receives currentHeight on every frame, so its owner can read the height even when an
     * animation stops part way.
     */
    private ResizeState holder;
    private int startHeight, heightDelta;
    private View target;

    /**
     * @param target view to resize
     * @param startHeight start resizing from this height
     * @param endHeight endHeight of the view at the end of animation
     */
    ResizeAnimation(View target, int startHeight, int endHeight, ResizeState holder) {
        super();
        this.startHeight = startHeight;
        this.heightDelta = endHeight - startHeight;
        this.target = target;
        this.holder = holder;
        // Applied at once so the view starts at startHeight, not at its old height until the first
        // frame.
        this.target.getLayoutParams().height = startHeight;
        this.target.requestLayout();
    }

    /**
     * Simple transformation to change the height of the view passed over during the constructor
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // Truncated toward zero, e.g. start 100, delta 50 at time 0.5 gives 125; delta -50 at
            // 0.33 gives 84.
            int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
            target.getLayoutParams().height = newHeight;
            holder.currentHeight = newHeight;
            target.requestLayout();
        } else {
            // The last frame sets the exact end height, so truncation in the other branch never
            // leaves it a pixel short.
            int newHeight = startHeight + heightDelta;
            target.getLayoutParams().height = newHeight;
            holder.currentHeight = newHeight;
            target.requestLayout();
        }
    }
}
