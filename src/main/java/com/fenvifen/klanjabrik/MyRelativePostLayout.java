/*
 * A RelativeLayout that catches the Back key before the input method sees it and forwards it to a
 * registered activity's onBackPressed. The activity is held in a static field, so all instances
 * share whichever host was set last.
 */
package com.fenvifen.klanjabrik;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class MyRelativePostLayout extends RelativeLayout {

    public MyRelativePostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativePostLayout(Context context) {
        super(context);
    }

    /**
     * Static and shared by all instances; while it is null, Back passes through untouched.
     */
    private static Activity hostActivity;

    public static void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (hostActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                // The first key-down starts tracking and consumes the event. Auto-repeats fall
                // through to the superclass. onBackPressed fires once, on an uncancelled key-up
                // that was being tracked.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
                    hostActivity.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

}
