/*
 * Wraps another drawable, reports that drawable's intrinsic size, and draws it with a vertical
 * offset worked out from the canvas height.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class CenteredDrawable extends Drawable {
    private final Drawable drawable;

    public CenteredDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: a 100 px tall canvas and a 40 px drawable give centerY 50 and a half-height of
        // 20, so the drawable is drawn 30 px up.
        int centerY = canvas.getHeight() / 2;
        int halfDrawableHeight = drawable.getIntrinsicHeight() / 2;
        // save and restore keep the translation from carrying over into later drawing on the same
        // canvas.
        canvas.save();
        // shift the wrapped drawable vertically relative to the canvas middle
        canvas.translate(0, -centerY + halfDrawableHeight);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // UNKNOWN is returned because the wrapped drawable's opacity is never queried.
        return PixelFormat.UNKNOWN;
    }
}
