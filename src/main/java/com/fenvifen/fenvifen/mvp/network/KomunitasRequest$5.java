package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$5 implements RequestCallback {
    KomunitasRequest$5(KomunitasRequest request, String communityId) {
        super();
        this.communityId = communityId;
    }

    /**
     * Runs even with an empty token, unlike most requests here. An empty communityId is sent as
     * null, but communityId itself must not be null.
     */
    @Override
    public void onRequest(String token, String hash) {


        RetrofitFactory.createService(EndpointRequest.class)
                .getUnreadCommunity(token, hash, UserProfile.user_key, communityId.isEmpty() ? null : communityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$5$1(this));

    }

    private String communityId;
}
