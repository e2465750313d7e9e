/*
 * Watches layout changes and marks the soft keyboard as shown when the window's root view is more
 * than 100 pixels taller than the watched view.
 */
package com.fenvifen.fenvifen;

import android.view.View;
import android.view.ViewTreeObserver;

final class GetFollowerFollowingActivity$11 implements ViewTreeObserver.OnGlobalLayoutListener {
    private GetFollowerFollowingActivity activity;
    private View rootView;

    GetFollowerFollowingActivity$11(GetFollowerFollowingActivity activity, View view) {
        this.activity = activity;
        this.rootView = view;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.rootView.getRootView().getHeight() - this.rootView.getHeight() > 100) {
            // The flag is only ever set to true here.
            this.activity.keyboardShown = true;
        }
    }
}
