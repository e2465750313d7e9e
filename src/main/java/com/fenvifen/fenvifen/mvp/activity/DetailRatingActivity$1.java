/*
 * Click handler put on the five stars when rating is not allowed. Instead of submitting anything,
 * it shows the snack_unable_rating message in a short Snackbar anchored to the activity's rating
 * text.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.fenvifen.fenvifen.R;

final class DetailRatingActivity$1 implements View.OnClickListener {
    private DetailRatingActivity activity;

    DetailRatingActivity$1(DetailRatingActivity detailRatingActivity) {
        this.activity = detailRatingActivity;
    }

    @Override
    public final void onClick(View view) {
        Snackbar.make(this.activity.ratingText, this.activity.getString(R.string.snack_unable_rating), Snackbar.LENGTH_SHORT).show();
    }
}
