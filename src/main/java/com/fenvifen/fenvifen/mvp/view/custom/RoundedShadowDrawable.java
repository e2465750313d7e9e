/*
 * Draws a bitmap inside a rounded rectangle inset from the drawable's bounds, with a radial
 * darkening blended over it. The bitmap shader clamps its edges and is not scaled, so the bitmap
 * keeps its pixel size from the canvas origin. Each bounds change builds a new shadow gradient and
 * composes it with the bitmap shader, and draw only paints the rounded rectangle with that paint.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class RoundedShadowDrawable extends Drawable {

    private final RectF bounds = new RectF();
    private final Paint paint;
    private final BitmapShader shader;
    private final int inset;
    private final float cornerRadius;

    public RoundedShadowDrawable(final Bitmap bitmap, final float cornerRadius, final int inset) {
        this.cornerRadius = cornerRadius;

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        this.inset = inset;

    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        // With 100x100 bounds and an inset of 4, the drawn rectangle is (4, 4, 96, 96).
        this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
        // For that rectangle the gradient centre is (50, 71.4) with radius 65. It is transparent
        // out to 70% of the radius, then ramps to half-opaque black at the edge.
        final RadialGradient shadowShader = new RadialGradient(this.bounds.centerX(), this.bounds.centerY() / 0.7f, this.bounds.centerX() * 1.3f,
                new int[]{0x00000000, 0x00000000, 0x7F000000},
                new float[]{0.0f, 0.7f, 1.0f},
                Shader.TileMode.CLAMP);

        final Matrix shaderMatrix = new Matrix();
        // Scaling y by 0.7 brings the centre back to (50, 50) and turns the circle into an ellipse
        // 65 wide and 45.5 tall in radius, darkening mainly the sides and corners.
        shaderMatrix.setScale(1f, 0.7f);
        shadowShader.setLocalMatrix(shaderMatrix);

        // SRC_OVER paints the shadow on top of the bitmap.
        paint.setShader(new ComposeShader(shader, shadowShader, PorterDuff.Mode.SRC_OVER));

    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
