/*
 * An image view with pinch and tap zoom from the imagezoom library. Each double tap doubles the
 * scale until it would pass the maximum, and the next double tap then resets it to 1.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageCustomTouch extends ImageViewTouch {
    public int id;
    public ImageCustomTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public RectF getBitmapRectF(){
        return super.getBitmapRect();
    }

    @Override
    protected float onDoubleTapPost(float scale, float maxZoom, float minScale) {
        // For example, with maxZoom 4 and starting from scale 1, taps give 2, then 4, then 4 again
        // while the direction flips to -1, then 1.
        if (mDoubleTapDirection == 1) {
            if ((scale + 2f) <= maxZoom) {
                return scale * 2;
            } else {
                mDoubleTapDirection = -1;
                return maxZoom;
            }
        } else {
            mDoubleTapDirection = 1;
            return 1f;
        }
    }
}
