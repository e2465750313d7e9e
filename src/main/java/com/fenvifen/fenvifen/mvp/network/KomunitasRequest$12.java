package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class KomunitasRequest$12 implements RequestCallback {
    KomunitasRequest$12(KomunitasRequest request, String groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    /**
     * Without a token the cancel request is skipped and callback gets an empty string. callback
     * must be set on that path.
     */
    @Override
    public void onRequest(final String token, final String hash) {
        if (!token.isEmpty()) {
            GroupAPI service = new ApiClient().restAdapter.create(GroupAPI.class);
            service.cancelJoinGroup(token, hash, UserProfile.user_key, groupId, new KomunitasRequest$12$1(this));
        } else {
            request.callback.callBack("");
        }
    }

    final KomunitasRequest request;

    private String groupId;
}
