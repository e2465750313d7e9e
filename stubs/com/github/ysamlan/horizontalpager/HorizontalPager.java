// Stand-in for ysamlan's HorizontalPager (not served): pages its children sideways, one screen
// wide each, by swipe or by setCurrentScreen.
package com.github.ysamlan.horizontalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each as wide as the pager, and shows one at a time. A swipe
 * over a quarter of the width moves one screen and tells the {@link OnScreenSwitchListener}.
 */
public class HorizontalPager extends ViewGroup {
    /** Told the index of the screen a swipe settled on. */
    public interface OnScreenSwitchListener {
        void onScreenSwitched(int screen);
    }

    /** A tap listener; the app's one has no members the pager calls. */
    public interface OnScreenClickListener {
    }

    private final Scroller scroller;
    private final int touchSlop;
    private int currentScreen;
    private OnScreenSwitchListener switchListener;
    private float downX;
    private int downScrollX;
    private boolean dragging;

    public HorizontalPager(Context context) {
        this(context, null);
    }

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
        switchListener = listener;
    }

    public void setOnScreenClickListener(OnScreenClickListener listener) {
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Shows the screen (clamped to the children), sliding there when animate is true. */
    public void setCurrentScreen(int screen, boolean animate) {
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int target = currentScreen * getWidth();
        scroller.forceFinished(true);
        if (animate) {
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        } else {
            scrollTo(target, 0);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDrag(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, downScrollX - (int) (event.getX() - downX))), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = downX - event.getX();
                int screen = currentScreen;
                if (moved > getWidth() / 4f) {
                    screen++;
                } else if (moved < -getWidth() / 4f) {
                    screen--;
                }
                int before = currentScreen;
                setCurrentScreen(screen, true);
                if (switchListener != null && currentScreen != before) {
                    switchListener.onScreenSwitched(currentScreen);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downScrollX = getScrollX();
        dragging = !scroller.isFinished();
        scroller.forceFinished(true);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
