/*
 * Request callback for the rating list. Once the signer supplies the user id and timestamp, it
 * fetches page mainLayout.page of postId with 20 items per page. The call runs on an I/O thread,
 * and results are delivered on the main thread so DetailRatingActivity$4$1 can update views.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class DetailRatingActivity$4 implements RequestCallback {
    /**
     * Read by DetailRatingActivity$4$1 to reach the activity's views, lists and page counter.
     */
    final DetailRatingActivity activity;

    DetailRatingActivity$4(DetailRatingActivity detailRatingActivity) {
        this.activity = detailRatingActivity;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String error) {
        AppUtils.noop();
    }

    @Override
    public final void onRequestPrepared(String xUserId, String xTimestamp) {
        RetrofitFactory.createService(EndpointRequest.class).getDetailRating(UserProfile.user_key, xTimestamp, xUserId, this.activity.postId, this.activity.mainLayout.page, 20).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailRatingActivity$4$1(this));
    }
}
