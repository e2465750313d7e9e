// Stand-in for the BlurView library's settings chain (not served).
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

/** The settings a BlurView takes after setupWith. */
public interface BlurViewFacade {
    BlurViewFacade windowBackground(Drawable background);

    BlurViewFacade blurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade blurRadius(float radius);

    BlurViewFacade setHasFixedTransformationMatrix(boolean fixed);
}
