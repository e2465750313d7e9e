package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class KomunitasRequest$10 implements RequestCallback {
    KomunitasRequest$10(KomunitasRequest request, String groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    /**
     * An empty token means token preparation failed, so the join is skipped and callback gets an
     * empty string. callback must be set on both paths.
     */
    @Override
    public void onRequest(final String token, final String hash) {
        if (!token.isEmpty()) {
            GroupAPI service = new ApiClient().restAdapter.create(GroupAPI.class);
            service.joinGroup(token, hash, UserProfile.user_key, groupId, new KomunitasRequest$10$1(this));

        } else {
            request.callback.callBack("");
        }
    }

    final KomunitasRequest request;

    private String groupId;
}
