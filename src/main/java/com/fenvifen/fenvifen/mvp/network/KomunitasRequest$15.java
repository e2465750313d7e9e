package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$15 implements RequestCallback {
    KomunitasRequest$15(KomunitasRequest request, String roomId, String groupName, String nextId, String password) {
        this.request = request;
        this.roomId = roomId;
        this.groupName = groupName;
        this.nextId = nextId;
        this.password = password;
    }

    /**
     * Loads a group timeline straight into request.observer. With an empty token nothing is
     * requested and the observer is never called, so the caller gets no result at all.
     */
    @Override
    public void onRequest(final String token, final String hash) {
        if (!token.isEmpty()) {
            EndpointRequest service = RetrofitFactory.createCustomService(EndpointRequest.class);
            // A roomId of "-1", in any letter case, selects the overload that sends neither room id
            // nor password. roomId must not be null.
            if (!roomId.equalsIgnoreCase("-1")) {
                service.getGroupTimelineLatestNoPojo(token, hash, UserProfile.user_key, groupName, roomId, nextId, password).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(request.observer);
            } else {
                service.getGroupTimelineLatestNoPojo(token, hash, UserProfile.user_key, groupName, nextId).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(request.observer);
            }

        }

    }

    final KomunitasRequest request;

    private String roomId;
    private String groupName;
    private String nextId;
    private String password;

}
