/*
 * Once RequestSigner supplies a timestamp and signature, sends the friend-list call for the
 * current UserProfile key, and FriendListCallback handles the reply. A signing failure is ignored.
 */
package com.fenvifen.fenvifen.services;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class FriendListRequestListener implements RequestCallback {

    /**
     * Package-visible so FriendListCallback can reach the service and its friendList.
     */
    final FenvifenGlobalSync owner;

    FriendListRequestListener(FenvifenGlobalSync owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        new ApiClient().restAdapter.create(UserAPI.class).getFriendList(timestamp, signature, UserProfile.user_key, "1",
                new FriendListCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable throwable, String message) {

    }
}
