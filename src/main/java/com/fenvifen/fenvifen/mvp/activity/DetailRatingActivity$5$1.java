/*
 * Handles the server's reply to a submitted star rating. Every outcome (success, non-200 status or
 * error) sets ratingDone before calling refreshRatings, so the list is cleared and reloaded from
 * page 1. That order matters because refreshRatings reads ratingDone and then resets it to false.
 * Success also passes the response's statistic rating to SenggolanStatusView.currentInstance and
 * shows the rating_saved message.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.support.design.widget.Snackbar;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.ResultRating;
import com.fenvifen.fenvifen.mvp.view.custom.SenggolanStatusView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DetailRatingActivity$5$1 implements Observer {
    private DetailRatingActivity$5 parent;

    DetailRatingActivity$5$1(DetailRatingActivity$5 parent) {
        this.parent = parent;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onNext(Object obj) {
        ResultRating response = (ResultRating) obj;
        AppUtils.noop();
        if (response.status == 200) {
            this.parent.activity.ratingDone = true;
            this.parent.activity.refreshRatings();
            SenggolanStatusView.currentInstance.applyRating(response.results.statistic.rating);
            Snackbar.make(this.parent.activity.ratingText, this.parent.activity.getString(R.string.rating_saved), Snackbar.LENGTH_SHORT).show();
        } else {
            // For non-200 responses the server's message is shown and the list is reloaded.
            Snackbar.make(this.parent.activity.ratingText, response.message, Snackbar.LENGTH_SHORT).show();
            this.parent.activity.ratingDone = true;
            this.parent.activity.refreshRatings();
        }
    }

    @Override
    public final void onError(Throwable e) {
        StringBuilder stringBuilder = new StringBuilder("=> ");
        stringBuilder.append(e.getMessage());
        AppUtils.noopAlt();
        // Errors show the throwable's own message rather than a fixed string.
        Snackbar.make(this.parent.activity.ratingText, e.getMessage(), Snackbar.LENGTH_SHORT).show();
        this.parent.activity.ratingDone = true;
        this.parent.activity.refreshRatings();
    }

    @Override
    public final void onComplete() {
    }
}
