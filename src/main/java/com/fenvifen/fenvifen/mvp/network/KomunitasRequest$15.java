package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class KomunitasRequest$15 implements RequestCallback {
    KomunitasRequest$15(KomunitasRequest request, String cursor, String groupId, String count, String extra) {
        this.request = request;
        this.cursor = cursor;
        this.groupId = groupId;
        this.count = count;
        this.extra = extra;
    }

    /**
     * Loads a group timeline straight into request.observer. With an empty token nothing is
     * requested and the observer is never called, so the caller gets no result at all.
     */
    @Override
    public void onRequest(final String token, final String hash) {
        if (!token.isEmpty()) {
            EndpointRequest service = RetrofitFactory.createCustomService(EndpointRequest.class);
            // A cursor of "-1", in any letter case, selects the overload that sends neither cursor
            // nor extra. cursor must not be null.
            if (!cursor.equalsIgnoreCase("-1")) {
                service.getGroupTimelineLatestNoPojo(token, hash, UserProfile.user_key, groupId, cursor, count, extra).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(request.observer);
            } else {
                service.getGroupTimelineLatestNoPojo(token, hash, UserProfile.user_key, groupId, count).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(request.observer);
            }

        }

    }

    final KomunitasRequest request;

    private String cursor;
    private String groupId;
    private String count;
    private String extra;

}
