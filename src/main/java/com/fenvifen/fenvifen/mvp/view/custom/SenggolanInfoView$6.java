/*
 * Receives the timestamp and signature from RequestSigner and posts an undo for the comma-joined
 * poll ids of the owner's post. The request runs on the io scheduler, and its result reaches
 * SenggolanInfoView$6$1 on the main thread.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;

final class SenggolanInfoView$6 implements RequestCallback {
    final SenggolanInfoView owner;
    private String pollIds;
    /**
     * fromSelection and the indices tell SenggolanInfoView$6$1 which vote to restore if the undo
     * fails; the multi path passes 0 and 0.
     */
    final boolean fromSelection;
    final int pollIndex;
    final int choiceIndex;

    SenggolanInfoView$6(SenggolanInfoView owner, String pollIds, boolean fromSelection, int pollIndex, int choiceIndex) {
        this.owner = owner;
        this.pollIds = pollIds;
        this.fromSelection = fromSelection;
        this.pollIndex = pollIndex;
        this.choiceIndex = choiceIndex;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        EndpointRequest api = RetrofitFactory.createService(EndpointRequest.class);
        api.undoPoll(timestamp, signature, UserProfile.user_key, this.owner.senggolanDetail.id, this.pollIds).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SenggolanInfoView$6$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String reason) {
        // A signing failure shows nothing and leaves the rolled-back model as it is.
        AppUtils.noop();
    }
}
