// Stand-in for the BlurView library's BlurAlgorithm (not served): how a BlurView blurs.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Blurs a bitmap; the app supplies one backed by RenderScript. */
public interface BlurAlgorithm {
    /** Blurs the bitmap by the radius and returns the result (it may be the same bitmap). */
    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();

    Bitmap.Config getSupportedBitmapConfig();
}
