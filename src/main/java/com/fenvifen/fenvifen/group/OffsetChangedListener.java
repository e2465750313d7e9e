/*
 * Reacts to app bar scrolling on the group profile screen. Swipe refresh is enabled only while the
 * bar is fully expanded, and the collapsing toolbar shows the group title only once the bar is
 * fully collapsed.
 */
package com.fenvifen.fenvifen.group;

import android.support.design.widget.AppBarLayout;

final class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    private GroupProfileActivity activity;
    /**
     * Holds the total scroll range. It is read on the first callback where it is still zero or
     * less, then reused.
     */
    private int lastScrollRange = 0;

    OffsetChangedListener(GroupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the bar is fully expanded; any other offset disables swipe refresh.
        if (verticalOffset == 0) {
            activity.swipeRefresh.setEnabled(true);
        } else {
            activity.swipeRefresh.setEnabled(false);
        }

        if (lastScrollRange <= 0) {
            lastScrollRange = appBarLayout.getTotalScrollRange();
        }

        CharSequence title = activity.collapsingToolbar.getTitle();
        if (title == null) {
            title = " ";
        }

        // A single space stands for no title. With a range of 300, offset -100 clears the title
        // and -300 shows "+name". The offset never goes below -300.
        if (verticalOffset > -lastScrollRange && !title.equals(" ")) {
            activity.collapsingToolbar.setTitle(title = " ");
        } else if (verticalOffset <= -lastScrollRange && title.equals(" ")) {
            activity.collapsingToolbar.setTitle(title = "+" + activity.groupName);
        }

    }
}
