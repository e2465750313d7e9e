/*
 * Receives the timestamp and signature from RequestSigner and posts the vote JSON for the owner's
 * post, together with the user key. The call runs on the io scheduler and delivers to
 * SenggolanInfoView$5$1 on the main thread, where it can touch views.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;

final class SenggolanInfoView$5 implements RequestCallback {
    final SenggolanInfoView owner;
    private String pollJson;
    /**
     * The three final fields are read by SenggolanInfoView$5$1 to choose between single and multi
     * handling.
     */
    final boolean fromSelection;
    final int pollIndex;
    final int choiceIndex;

    SenggolanInfoView$5(SenggolanInfoView owner, String pollJson, boolean fromSelection, int pollIndex, int choiceIndex) {
        this.owner = owner;
        this.pollJson = pollJson;
        this.fromSelection = fromSelection;
        this.pollIndex = pollIndex;
        this.choiceIndex = choiceIndex;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        EndpointRequest api = RetrofitFactory.createService(EndpointRequest.class);
        api.ngePoll(timestamp, signature, UserProfile.user_key, this.owner.senggolanDetail.id, this.pollJson).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SenggolanInfoView$5$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String reason) {
        // No snackbar is shown and no view is reset when signing fails.
        AppUtils.noop();
    }
}
