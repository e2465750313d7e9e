/*
 * Runnable that starts MoreStreamActivity from the owning activity, with the intent built against
 * the application context, so it can be posted and run later.
 */
package com.fenvifen.fenvifen;

import android.content.Intent;

import com.fenvifen.fenvifen.explore.MoreStreamActivity;

final class GetFollowerFollowingActivity$12 implements Runnable {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$12(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MoreStreamActivity.class));
    }
}
