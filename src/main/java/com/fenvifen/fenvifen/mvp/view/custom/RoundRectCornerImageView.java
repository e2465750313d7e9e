/*
 * Draws an image view with its corners rounded at a fixed 18-pixel radius, by clipping the canvas
 * before the image is painted.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundRectCornerImageView extends AppCompatImageView {
    /**
     * Passed straight to `Path.addRoundRect`, so the value is in pixels, not dp.
     */
    private float radius = 18.0f;
    private Path clipPath;
    private RectF bounds;

    public RoundRectCornerImageView(Context context) {
        super(context);
        initPath();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath() {
        clipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are rebuilt from the current width and height on every draw, so the rounded
        // clip follows size changes. The clip has to be set before `super.onDraw`, or the image
        // would be painted unclipped.
        bounds = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
