package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class KomunitasRequest$14 implements RequestCallback {
    KomunitasRequest$14(KomunitasRequest request, int page) {
        this.request = request;
        this.page = page;
    }

    /**
     * Requests one page of the followed groups; the page is sent as text, with the fixed count
     * "100". Without a token textCallback, if set, receives null.
     */
    @Override
    public void onRequest(String token, String hash) {
        if (!token.isEmpty()) {
            GroupAPI service = new ApiClient().restAdapter.create(GroupAPI.class);
            service.getFilterGroup(token, hash, UserProfile.user_key, UserProfile.username, page + "", "100",
                    new KomunitasRequest$14$1(this));
        } else {
            if (request.textCallback != null) {
                request.textCallback.onResult(null);
            }
        }

    }

    final KomunitasRequest request;

    private int page;
}
