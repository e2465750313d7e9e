/*
 * RequestCallback used by loadParticipants for one page of regular participants. After
 * RequestSigner hands over a signature and key, onRequestPrepared calls getPesertaSenggolan with
 * the post id, user key, page and a size of 20. It subscribes on the io scheduler and delivers
 * results on the main thread to SenggolanPesertaActivity$4$1, which reads activity and
 * pagingNumber from this object.
 */
package com.fenvifen.fenvifen.mvp.activity;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.objects.UserProfile;

final class SenggolanPesertaActivity$4 implements RequestCallback {
    private int postId;
    final SenggolanPesertaActivity activity;
    final int pagingNumber;
    SenggolanPesertaActivity$4(SenggolanPesertaActivity activity, int postId, int pagingNumber) {
        this.activity = activity;
        this.postId = postId;
        this.pagingNumber = pagingNumber;
    }

    @Override
    public final void onRequestPrepared(String signature, String key) {
        RetrofitFactory.createService(EndpointRequest.class)
                .getPesertaSenggolan(
                        postId,
                        signature,
                        key,
                        UserProfile.user_key,
                        pagingNumber,
                        20
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SenggolanPesertaActivity$4$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String s) {
        // No request is sent on this path, so no observer is created and nothing is added to the
        // list.
        AppUtils.noop();
    }
}
