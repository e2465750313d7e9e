/*
 * Scroll listener for the profile page. Scrolling down hides the floating button, and scrolling up
 * or no movement shows it. At the exact bottom it shows the load-more bar and, if isLayoutReady is
 * set and no load is pending, starts a signed next-page request. pendingLoad is set before the
 * request, so repeated scroll events during it start no second one.
 */
package com.fenvifen.fenvifen.userprofile;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.customviews.OnNestedScrollListener;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class UserProfileActivity$3 implements OnNestedScrollListener {
    private UserProfileActivity activity;

    UserProfileActivity$3(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNestedScrollChanged(NestedScrollView scrollView, int scrollY, int oldScrollY) {
        if (oldScrollY < scrollY) {
            this.activity.fabController.fab.hide();
        } else {
            this.activity.fabController.fab.show();
        }

        // reached the bottom of the scroll content
        if (scrollY == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight()) {
            AppUtils.noop();
            if (this.activity.isLayoutReady) {
                this.activity.loadMoreProgressBar.setVisibility(View.VISIBLE);
                if (!this.activity.pendingLoad) {
                    this.activity.pendingLoad = true;
                    new RequestSigner("timeline").prepareRequest(new UserProfileActivity$20(this.activity, this.activity.username));
                }
            } else {
                // With paging off, the bar is hidden instead of shown.
                this.activity.loadMoreProgressBar.setVisibility(View.GONE);
            }
        }

    }
}
