/*
 * Click listener that closes the owning activity when its view is tapped, returning to the screen
 * beneath it.
 */
package com.fenvifen.fenvifen;

import android.view.View;

final class GetFollowerFollowingActivity$1 implements View.OnClickListener {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$1(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
