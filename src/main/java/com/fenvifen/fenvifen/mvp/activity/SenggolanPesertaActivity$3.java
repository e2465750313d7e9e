/*
 * Callback that loadPollParticipants hands to RequestSigner, holding one page request's post,
 * poll, choice and page number. Once the signer supplies a signature and key, onRequestPrepared
 * sends getUserPoll on the io scheduler. The response is delivered on the main thread to
 * SenggolanPesertaActivity$3$1, which reads activity and pagingNumber back from this object.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SenggolanPesertaActivity$3 implements RequestCallback {
    private int postId, pollId, choice;
    final SenggolanPesertaActivity activity;
    /**
     * Package-visible so the observer can tell page 1 from later pages and can store the page on
     * the list view.
     */
    final int pagingNumber;
    SenggolanPesertaActivity$3(SenggolanPesertaActivity activity, int postId, int pollId, int choice,int pagingNumber) {
        this.activity = activity;
        this.postId = postId;
        this.pollId = pollId;
        this.choice = choice;
        this.pagingNumber = pagingNumber;
    }

    @Override
    public final void onRequestPrepared(String signature, String key) {
        // The trailing 20 matches the observer's check, which ends paging when fewer than 20
        // results come back.
        RetrofitFactory.createService(EndpointRequest.class)
                .getUserPoll(
                        postId,
                        signature,
                        key,
                        UserProfile.user_key,
                        pollId,
                        choice,
                        pagingNumber,
                        20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SenggolanPesertaActivity$3$1(this));
    }

    /**
     * Comes only after onRequestPrepared has sent the request, whose observer ends the loading
     * view and shows any error, so nothing is done here.
     */
    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        AppUtils.noop();
    }
}
