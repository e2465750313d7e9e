package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$13 implements RequestCallback {
    KomunitasRequest$13(KomunitasRequest request, String sortBy, int page) {
        this.request = request;
        this.sortBy = sortBy;
        this.page = page;
    }

    /**
     * Fetches the user's communities sorted by sortBy, one page. page is sent as decimal text, so 2
     * becomes "2". Without a token no request is made and the callback, if set, gets null.
     */
    @Override
    public void onRequest(String token, String hash) {
        if (!token.isEmpty()) {
            RetrofitFactory.createService(EndpointRequest.class).
                    getKomunitasku(token, hash, UserProfile.user_key, UserProfile.username, sortBy, page + "").
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$13$1(this));
        } else {
            if (request.komunitasListCallback != null) {
                request.komunitasListCallback.onResult(null);
            }
        }
    }

    final KomunitasRequest request;

    private String sortBy;
    private int page;
}
