/*
 * Screen-click listener for the horizontal pager that keeps no state and ignores the activity it
 * receives.
 */
package com.fenvifen.fenvifen;

final class DisplayImageActivity$1 implements com.github.ysamlan.horizontalpager.HorizontalPager.OnScreenClickListener {
    
    DisplayImageActivity$1(DisplayImageActivity activity) {
        super();
    }
}
