/*
 * Once the signer has a timestamp and signature, requests the current user's favorite streams,
 * handing the reply to StreamFavoriteCallback.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class StreamRequestListener implements RequestCallback {

    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        ApiClient ac = new ApiClient();
        StreamAPI service = ac.restAdapter.create(StreamAPI.class);
        // Only user_key identifies the user here, unlike the group request, which also sends
        // username.
        service.viewFavorite(timestamp, signature, UserProfile.user_key,new StreamFavoriteCallback(this));
    }

    @Override
    public void onRequestFailed(Throwable throwable, String errorMessage) {

    }

}
