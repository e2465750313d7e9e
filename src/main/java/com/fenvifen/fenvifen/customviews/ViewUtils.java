/*
 * Static view helpers: one converts dp to pixels using the default display's density, and the
 * other estimates an AbsListView's scroll offset from remembered row heights.
 */
package com.fenvifen.fenvifen.customviews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

public final class ViewUtils {
    // Caches child heights by adapter position to compute the scroll offset
    private static Dictionary<Integer, Integer> _hash = new Hashtable<Integer, Integer>();

    public static int dpToPx(Context context, int dp)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5
        // px.
        return (int)((dp * displaymetrics.density) + 0.5F);
    }

    public static int getListScrollOffset(AbsListView absListView) {
        View topChild = absListView.getChildAt(0);
        if (topChild == null) {
            return 0;
        } else {
            int firstVisiblePosition = absListView.getFirstVisiblePosition();
            int headerHeight = 0;

            int firstVisibleChildTop = topChild.getTop();

            // A row gets a cached height only once it has been the top visible row. Uncached rows
            // above count as zero, and the cache is shared by every list passed in.
            _hash.put(absListView.getFirstVisiblePosition(), topChild.getHeight());

            // Example: first visible position 2 with top -30 and cached heights 100 and 120 gives
            // 30 + 100 + 120 = 250.
            headerHeight = -firstVisibleChildTop;
            if (headerHeight < 0){
                headerHeight = 0;
            }

            for (int i = 0; i < firstVisiblePosition; i++){
                if (_hash.get(i) != null) {
                    headerHeight += _hash.get(i);
                }
            }

            return headerHeight;
        }
    }
}
