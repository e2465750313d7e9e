package com.fenvifen.fenvifen.mvp.network;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class KomunitasRequest$9 implements RequestCallback {
    KomunitasRequest$9(KomunitasRequest request, String groupId) {
        this.request = request;
        this.groupId = groupId;
    }

    /**
     * Uses the same join endpoint as KomunitasRequest$10, but its response parses the status and
     * refreshes lists. Without a token, callback, which must be set, gets an empty string.
     */
    @Override
    public void onRequest(final String token, final String hash) {
        if (!token.isEmpty()) {
            GroupAPI service = new ApiClient().restAdapter.create(GroupAPI.class);
            service.joinGroup(token, hash, UserProfile.user_key, groupId, new KomunitasRequest$9$1(this));
        } else {
            request.callback.callBack("");
        }
    }

    final KomunitasRequest request;

    private String groupId;
}
