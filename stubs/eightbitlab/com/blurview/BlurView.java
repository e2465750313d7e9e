// Stand-in for the BlurView library's BlurView (not served): a frame that shows the blurred
// content of a root view behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws, under its children, the part of the root view it covers (over the window background),
 * scaled down by {@link #SCALE} and blurred with the algorithm given.
 */
public class BlurView extends FrameLayout implements BlurViewFacade {
    private static final int SCALE = 8;

    private ViewGroup root;
    private Drawable windowBackground;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private Bitmap buffer;
    private boolean capturing;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Blurs what root draws under this view. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        root = rootView;
        setWillNotDraw(false);
        invalidate();
        return this;
    }

    @Override
    public BlurViewFacade windowBackground(Drawable background) {
        windowBackground = background;
        return this;
    }

    @Override
    public BlurViewFacade blurAlgorithm(BlurAlgorithm blurAlgorithm) {
        algorithm = blurAlgorithm;
        return this;
    }

    @Override
    public BlurViewFacade blurRadius(float blurRadius) {
        radius = blurRadius;
        return this;
    }

    /** The stand-in works out the position on every draw, so this changes nothing. */
    @Override
    public BlurViewFacade setHasFixedTransformationMatrix(boolean fixed) {
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The root also draws this view; that inner pass only draws the children.
        if (!capturing && root != null && algorithm != null && getWidth() > 0 && getHeight() > 0) {
            int width = Math.max(1, getWidth() / SCALE);
            int height = Math.max(1, getHeight() / SCALE);
            if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
                buffer = Bitmap.createBitmap(width, height, algorithm.getSupportedBitmapConfig());
            }
            int[] rootAt = new int[2];
            int[] viewAt = new int[2];
            root.getLocationInWindow(rootAt);
            getLocationInWindow(viewAt);
            Canvas capture = new Canvas(buffer);
            capture.scale(1f / SCALE, 1f / SCALE);
            capture.translate(rootAt[0] - viewAt[0], rootAt[1] - viewAt[1]);
            if (windowBackground != null) {
                windowBackground.draw(capture);
            }
            capturing = true;
            try {
                root.draw(capture);
            } finally {
                capturing = false;
            }
            buffer = algorithm.blur(buffer, radius);
            canvas.save();
            canvas.scale(SCALE, SCALE);
            canvas.drawBitmap(buffer, 0, 0, null);
            canvas.restore();
        }
        super.draw(canvas);
    }
}
