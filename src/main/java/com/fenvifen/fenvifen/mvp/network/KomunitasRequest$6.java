package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$6 implements RequestCallback {
    KomunitasRequest$6(KomunitasRequest request, FeaturedCallback featuredCallback) {
        this.featuredCallback = featuredCallback;
    }

    /**
     * Needs both a non-empty token and a non-empty hash, which is stricter than the other
     * requests. Otherwise featuredCallback, if set, receives null.
     */
    @Override
    public void onRequest(String token, String hash) {
        if (!token.isEmpty() && !hash.isEmpty()) {
            RetrofitFactory.createService(EndpointRequest.class)
                    .getFeaturedContent(token, hash, UserProfile.user_key)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$6$1(this));
        } else {
            if (featuredCallback != null) {
                featuredCallback.onFeatured(null);
            }
        }

    }

    final FeaturedCallback featuredCallback;
}
