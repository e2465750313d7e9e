/*
 * Sends the registration token through updateGCMID once signing succeeds, and GcmTokenCallback
 * records a success. If signing fails, it resets sentTokenToServer to "false" so the next sync
 * sends the token again.
 */
package com.fenvifen.fenvifen.services;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.UserProfile;

final class GcmTokenRequestListener implements RequestCallback {

    /**
     * Package-visible so GcmTokenCallback can reach the service's application context.
     */
    final FenvifenGlobalSync owner;

    private String token;

    GcmTokenRequestListener(FenvifenGlobalSync owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void onRequestPrepared(String timestamp, String signature) {
        new StringBuilder("updtgcm: ").append(token);
        AppUtils.noop();
        // The current UserProfile key identifies the user whose token is updated.
        new ApiClient().restAdapter.create(UserAPI.class).updateGCMID(timestamp, signature, UserProfile.user_key, "", token,
                new GcmTokenCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable throwable, String message) {
        AppUtils.setPrefString(owner.getApplicationContext(), "sentTokenToServer", "false");
    }
}
