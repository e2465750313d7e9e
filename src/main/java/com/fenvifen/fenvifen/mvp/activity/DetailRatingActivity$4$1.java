/*
 * Merges one page of the rating list into the activity's state on the main thread. A 200 response
 * appends each participant rating to both ratings and participantRatings, adds a StatisticRating
 * header only on page 1, and advances the page counter. A 204 shows the empty status, and any
 * other status shows the server's statusLang text. Whatever the outcome, onComplete removes the
 * loading footer and reattaches the star listeners that a tap had cleared.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.DetailRating;
import com.fenvifen.fenvifen.mvp.model.entities.MessagePesertaRating;
import com.fenvifen.fenvifen.mvp.model.entities.StatisticRating;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class DetailRatingActivity$4$1 implements Observer {
    private DetailRatingActivity$4 parent;

    DetailRatingActivity$4$1(DetailRatingActivity$4 parent) {
        this.parent = parent;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onNext(Object obj) {
        DetailRating response = (DetailRating) obj;
        AppUtils.noop();
        if (response.status == 200) {
            // Page 1 is the first page after a reset, so the header item and the adapter's summary
            // are set once per list rather than once per page.
            if (this.parent.activity.mainLayout.page == 1) {
                StatisticRating rating = new StatisticRating();
                this.parent.activity.adapter.setDetailRating(response);
                this.parent.activity.ratings.add(rating);
            }
            for (DetailRating.PesertaRating pesertaRating : response.results.pesertaRatingList) {
                MessagePesertaRating messagePesertaRating = new MessagePesertaRating();
                messagePesertaRating.pesertaRating = pesertaRating;
                this.parent.activity.ratings.add(messagePesertaRating);
                this.parent.activity.participantRatings.add(messagePesertaRating);
            }
            this.parent.activity.adapter.setPesertaRatings(this.parent.activity.participantRatings);
            this.parent.activity.adapter.notifyDataSetChanged();
            this.parent.activity.mainLayout.showContent();
            MainLayout layout = this.parent.activity.mainLayout;
            response.results.pesertaRatingList.size();
            // Advancing after every successful page makes the next loadRatings call ask for the
            // following 20 items.
            layout.incrementPage();
            // On the first successful load for a non-author, this reveals the rating panel and
            // restores the user's own rating. Since myrating is 1-based, myrating 4 gives index 3,
            // four filled stars and the text 4.0, while 0 gives -1 and all blank stars.
            if (this.parent.activity.initialLoad && !this.parent.activity.isAuthor) {
                this.parent.activity.newRatingLayout.setVisibility(View.VISIBLE);
                this.parent.activity.showRating(response.results.myrating - 1);
                // Flipping to false keeps later pages from resetting the stars.
                this.parent.activity.initialLoad = !this.parent.activity.initialLoad;
                return;
            }
            return;
        } else if (response.status == 204) {
            this.parent.activity.mainLayout.showStatus(
MainLayout.EMPTY);
            return;
        } else {
            this.parent.activity.mainLayout.showStatus(
response.statusLang);
            return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        StringBuilder stringBuilder = new StringBuilder("=> ");
        stringBuilder.append(e.getMessage());
        AppUtils.noopAlt();
        // A message containing "500" is shown as the generic server error. Any other error is
        // shown as no connection.
        if (e.getMessage() != null && e.getMessage().contains("500")) {
            this.parent.activity.mainLayout.showStatus(
MainLayout.SERVER_ERROR);
        } else {
            this.parent.activity.mainLayout.showStatus(
MainLayout.NO_INTERNET);
        }
        // RxJava never calls onComplete after onError, so it is called here to still clear the
        // footer and rebind the star listeners.
        onComplete();
    }

    @Override
    public final void onComplete() {
        AppUtils.noop();
        this.parent.activity.adapter.removeLoadingFooter();
        this.parent.activity.adapter.setLoadMoreEnabled(false);
        this.parent.activity.adapter.notifyDataSetChanged();
        // The stars lose their listeners when tapped. Rebinding them here, either to the rating
        // handler or to the disabled one, makes them respond again once the list load ends.
        if (this.parent.activity.getIntent().getBooleanExtra("disable_rating", false)) {
            this.parent.activity.setStarsEnabled(false);
        } else {
            this.parent.activity.setStarsEnabled(true);
        }
    }
}
