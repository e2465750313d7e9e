/*
 * Animates a view out in one of three ways: by fading its alpha to 0 (mode 0, the default), or by
 * shrinking its layout width (mode 1) or height (mode 2) to 0. The start alpha and sizes are
 * captured in the constructor, so the view should already be laid out when this is built. Call
 * setMode before the animation starts. When the animation ends, the view is removed from its
 * parent one duration later.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class SizeFadeAnimation extends Animation {

    public static int instanceCount = 0;
    private static int MODE_HEIGHT = 2;
    private static int MODE_WIDTH = 1;
    private float endAlpha;
    /**
     * 0 fades; MODE_WIDTH (1) and MODE_HEIGHT (2) shrink. Any other value makes
     * applyTransformation do nothing.
     */
    private int mode = 0;
    private int offsetX;
    private int offsetY;
    SizeFadeAnimation self = this;
    private float startAlpha;
    private int startHeight;
    private int startWidth;
    private View view;

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public SizeFadeAnimation(View view) {
        this.view = view;
        this.startWidth = view.getWidth();
        this.startAlpha = view.getAlpha();
        this.endAlpha = 0;
        this.startHeight = view.getHeight();
        this.offsetX = 0;
        this.offsetY = 0;

        // once finished, detach the view from its parent after one more duration
        this.setAnimationListener(new AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // The no-argument Handler posts to the looper of the thread that calls
                // onAnimationEnd. The removal waits a further getDuration() milliseconds after the
                // end.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The view is removed only when its parent is one of these three layout
                        // types; any other parent keeps it.
                        if (view.getParent() instanceof LinearLayout) {
                            LinearLayout parent = (LinearLayout) view.getParent();
                            parent.removeView(view);
                        } else if (view.getParent() instanceof RelativeLayout) {
                            RelativeLayout parent = (RelativeLayout) view.getParent();
                            parent.removeView(view);
                        } else if (view.getParent() instanceof FrameLayout) {
                            FrameLayout parent = (FrameLayout)view.getParent();
                            parent.removeView(view);

                        }
                    }
                }, self.getDuration());
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }

            @Override
            public final void onAnimationStart(Animation animation) {

            }
        });
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if(mode == 0) {
            // Linear step from startAlpha to endAlpha. For example, with startAlpha 1 and
            // interpolatedTime 0.25, the alpha is 1 + (0 - 1) * 0.25 = 0.75.
            float newAlpha = startAlpha + ((endAlpha - startAlpha) * interpolatedTime);
            this.view.setAlpha(newAlpha);
        } else if(mode == MODE_WIDTH) {
            // For example, with startWidth 200 and interpolatedTime 0.25, the width is 200 - 50 =
            // 150. The int cast truncates fractions toward zero.
            int newWidth = (int) (startWidth + ((0 - startWidth) * interpolatedTime));
            // Writes into the view's existing LayoutParams, so the view must be attached to a
            // parent. requestLayout is needed for the new size to be measured.
            this.view.getLayoutParams().width = newWidth;
            this.view.requestLayout();
        } else if(mode == MODE_HEIGHT){
            int newHeight = (int) (startHeight + ((0 - startHeight) * interpolatedTime));
            this.view.getLayoutParams().height = newHeight;
            this.view.requestLayout();
        }

    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public final boolean willChangeBounds() {
        // Returning true reports that this animation changes the view's bounds, which matches the
        // width and height modes.
        return true;
    }

    @Override
    public final boolean hasStarted() {
        return super.hasStarted();
    }
}
