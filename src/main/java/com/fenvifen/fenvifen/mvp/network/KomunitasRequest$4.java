package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$4 implements RequestCallback {
    KomunitasRequest$4(KomunitasRequest request, int groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    /**
     * Sends type "group" with the group id as an int. The order is user key, hash, token, type, id.
     * Without a token komunitasDetailCallback, if set, receives null.
     */
    @Override
    public void onRequest(String token, String hash) {
        if (!token.isEmpty()) {
            RetrofitFactory.createService(EndpointRequest.class)
                    .skipSuggestionGroup(UserProfile.user_key, hash, token, "group", groupId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$4$1(this));
        } else {
            if (request.komunitasDetailCallback != null) {
                request.komunitasDetailCallback.onResult(null);
            }
        }
    }

    final KomunitasRequest request;

    final int groupId;
}
