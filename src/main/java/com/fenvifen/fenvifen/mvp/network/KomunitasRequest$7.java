package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$7 implements RequestCallback {
    KomunitasRequest$7(KomunitasRequest request) {

    }

    /**
     * Sent without checking the token, so an empty token from a failed preparation still issues
     * the request.
     */
    @Override
    public void onRequest(String token, String hash) {

        RetrofitFactory.createCustomService(EndpointRequest.class)
                .firstSenggolan(token, hash, UserProfile.user_key).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$7$1(this));
    }
}
