/*
 * A view configured to draw audio bytes. Each of the three constructors creates a Rect and a Paint
 * before initPaint, which clears audioBytes and sets the paint to a 1 px anti-aliased stroke.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

class VisualizerView extends View
{

    private byte audioBytes[];
    private Paint paint;
    private Rect rect;

    public VisualizerView(Context context)
    {
        super(context);
        rect = new Rect();
        paint = new Paint();
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rect = new Rect();
        paint = new Paint();
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        rect = new Rect();
        paint = new Paint();
        initPaint();
    }

    private void initPaint()
    {
        audioBytes = null;
        paint.setStrokeWidth(1.0F);
        paint.setAntiAlias(true);
        // The colour is built from RGB components 0, 128 and 255, with full alpha.
        paint.setColor(Color.rgb(0, 128, 255));
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
}
