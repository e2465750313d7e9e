package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$3 implements RequestCallback {
    KomunitasRequest$3(KomunitasRequest request, String groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    /**
     * The argument order differs from most endpoints here: user key, hash, token, then group id.
     * Without a token komunitasDetailCallback, if set, receives null.
     */
    @Override
    public void onRequest(String token, String hash) {
        if (!token.isEmpty()) {
            RetrofitFactory.createService(EndpointRequest.class)
                    .skipRecommendationGroup(UserProfile.user_key, hash, token, groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$3$1(this));
        } else {
            if (request.komunitasDetailCallback != null) {
                request.komunitasDetailCallback.onResult(null);
            }
        }
    }

    final KomunitasRequest request;

    final String groupId;
}
