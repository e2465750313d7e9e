package com.fenvifen.fenvifen.home;

import com.fenvifen.fenvifen.customviews.OnScrollPositionListener;

/**
 * Listener scroll position
 */
final class HomeScrollListener implements OnScrollPositionListener {

    /**
     * Fragment Instance
     */
    private TimelineFragment fragment;

    /**
     * Constructor
     *
     * @param fragment instance.
     */
    HomeScrollListener(TimelineFragment fragment) {
        // Keep the fragment so scroll events can read and update its refresh state.
        this.fragment = fragment;
    }

    @Override
    public final void onScrollOffsetChanged(int offset) {
        // topReached latches the refresh so it fires once per arrival at the top, and only while
        // the fragment is visible to the user.
        if (offset <= 0 && !fragment.topReached && fragment.visibleToUser) {
            // A refresh already in flight is not started again, but the latch is still set.
            if (!fragment.requesting) {
                fragment.requestTimeline(false);
            }

            fragment.topReached = true;
        } else if (offset > 0 || !fragment.visibleToUser) {
            // Any positive offset or an invisible fragment clears the
            // latch so the next arrival at the top can refresh again.
            fragment.topReached = false;
        }
    }

}
