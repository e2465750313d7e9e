// Stand-in for the unidentified user-guide overlay library (not served), under the names the
// code uses: one guide step shown over an activity.
package e.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dimmed layer over the whole activity with a clear hole over the target and the builder's
 * panel of text and buttons. Made and shown by {@link f#b()}; {@link #b()} takes it away.
 */
public class e_2 extends FrameLayout {
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final f builder;
    private final Rect hole = new Rect();

    e_2(Context context, f builder) {
        super(context);
        this.builder = builder;
        dim.setColor(0xB0000000);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4f);
        border.setColor(builder.color);
        setWillNotDraw(false);
        setClickable(true);
    }

    /** Closes the guide. */
    public void b() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The target's area on screen, or an empty area when there is none. */
    private Rect target() {
        hole.setEmpty();
        if (builder.targetView != null && builder.targetView.getWidth() > 0) {
            int[] at = new int[2];
            builder.targetView.getLocationInWindow(at);
            hole.set(at[0], at[1], at[0] + builder.targetView.getWidth(), at[1] + builder.targetView.getHeight());
        } else if (builder.targetRect != null) {
            hole.set(builder.targetRect);
        }
        return hole;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect area = target();
        canvas.save();
        if (!area.isEmpty()) {
            canvas.clipOutRect(area);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
        canvas.restore();
        if (!area.isEmpty()) {
            canvas.drawRect(area, border);
        }
    }

    /** A tap on the target goes to the builder's target listener; other taps are kept off the screen. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && builder.targetListener != null
                && target().contains((int) event.getX(), (int) event.getY())) {
            b();
            builder.targetListener.a(this);
        }
        return true;
    }

    static int textColor() {
        return Color.WHITE;
    }
}
