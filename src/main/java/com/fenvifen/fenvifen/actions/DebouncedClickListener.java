package com.fenvifen.fenvifen.actions;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Skip duplicate events from onClick
 *
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * Weak keys let views released elsewhere drop out of the map instead of being held here.
     */
    private Map<View, Long> lastClickMap;
    private final long minimumInterval;

    /**
     * Implement this in your subclass instead of onClick
     * 
     * @param v The view that was clicked.
     */
    public abstract void onSingleClick(View v);

    /**
     * @param minimumInterval The minimum allowed time (in milliseconds) between
     *            clicks
     */
    public DebouncedClickListener(long minimumInterval) {
        this.minimumInterval = minimumInterval;
        lastClickMap = new WeakHashMap<View, Long>();
    }
    public DebouncedClickListener() {
      // The default window is 2000 ms.
      this.minimumInterval = 2000;
      lastClickMap = new WeakHashMap<View, Long>();
  }

    /**
     * Calls {@link DebouncedClickListener#onSingleClick(View)}
     * if the specified minimum time interval has elapsed.
     * @param clickedView The view that was clicked
     */
    public void onClick(View clickedView) { 
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        // uptimeMillis does not jump when the wall clock is changed.
        long currentTimestamp = SystemClock.uptimeMillis();
        
        // The time is stored even for swallowed clicks, so steady fast tapping stays suppressed.
        // With a 2000 ms window, taps at 0, 1500 and 3000 ms fire only at 0.
        lastClickMap.put(clickedView, currentTimestamp);
        // The comparison is strictly greater, so a click exactly one interval later is skipped.
        if(previousClickTimestamp == null || (currentTimestamp - previousClickTimestamp) > minimumInterval) {
            onSingleClick(clickedView);
        }
    } 
}
