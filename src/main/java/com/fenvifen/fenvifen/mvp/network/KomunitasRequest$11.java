package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class KomunitasRequest$11 implements RequestCallback {
    KomunitasRequest$11(KomunitasRequest request, String groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    /**
     * Without a token the leave request is skipped and callback gets an empty string. callback
     * must be set on that path.
     */
    @Override
    public void onRequest(final String token, final String hash) {
        if (!token.isEmpty()) {
            GroupAPI service = new ApiClient().restAdapter.create(GroupAPI.class);
            service.leaveGroup(token, hash, UserProfile.user_key, groupId, new KomunitasRequest$11$1(this));
        } else {
            request.callback.callBack("");
        }
    }

    final KomunitasRequest request;

    final String groupId;
}
