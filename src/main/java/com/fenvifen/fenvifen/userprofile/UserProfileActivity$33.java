/*
 * Runnable that turns on the activity's swipe-refresh spinner when it runs.
 */
package com.fenvifen.fenvifen.userprofile;

final class UserProfileActivity$33 implements Runnable {
    private UserProfileActivity activity;

    UserProfileActivity$33(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.swipeRefresh.setRefreshing(true);
    }
}
