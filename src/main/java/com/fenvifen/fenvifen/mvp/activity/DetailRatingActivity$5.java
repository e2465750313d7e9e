/*
 * Request callback that submits the user's star rating. Once the signer provides the user id and
 * timestamp, it sends postId and ratingValue through beriRating on an I/O thread. The reply goes
 * to DetailRatingActivity$5$1 on the main thread.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class DetailRatingActivity$5 implements RequestCallback {
    final DetailRatingActivity activity;
    /**
     * Between 1 and 5, computed by the activity as the tapped star's zero-based index plus one.
     */
    private int ratingValue;

    DetailRatingActivity$5(DetailRatingActivity detailRatingActivity, int ratingValue) {
        this.activity = detailRatingActivity;
        this.ratingValue = ratingValue;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String error) {
        AppUtils.noop();
    }

    @Override
    public final void onRequestPrepared(String xUserId, String xTimestamp) {
        RetrofitFactory.createService(EndpointRequest.class).beriRating(UserProfile.user_key, xTimestamp, xUserId, this.activity.postId, this.ratingValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailRatingActivity$5$1(this));
    }
}
