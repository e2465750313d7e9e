package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$2 implements RequestCallback {
    KomunitasRequest$2(KomunitasRequest request, String groupName, String deviceType, String deviceNumber) {
        this.request = request;
        this.groupName = groupName;
        this.deviceType = deviceType;
        this.deviceNumber = deviceNumber;
    }

    /**
     * Loads a group profile for this device. Results are observed on the Android
     * main thread, so profileCallback runs there. Without a token no request is sent and
     * profileCallback receives null.
     */
    @Override
    public void onRequest(String token, String hash) {

        if (!token.isEmpty()) {
            RetrofitFactory.createService(EndpointRequest.class)
                    .getProfileKomunitas(token, hash, UserProfile.user_key, groupName, deviceType, deviceNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new KomunitasRequest$2$1(this));
        } else {
            if (request.profileCallback != null) {
                request.profileCallback.onResult(null);
            }
        }
    }

    final KomunitasRequest request;

    private String groupName;
    private String deviceType;
    private String deviceNumber;
}
