/*
 * Toolbar navigation handler that finishes the owning activity, so tapping the up arrow closes the
 * rating screen.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

final class DetailRatingActivity$2 implements View.OnClickListener {
    private DetailRatingActivity activity;

    DetailRatingActivity$2(DetailRatingActivity detailRatingActivity) {
        this.activity = detailRatingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
