/*
 * Signing callback that reports the last notification read. With the prepared timestamp and
 * signature, it calls setLastReadNotification for the current user_key and the lastReadId given at
 * construction, and BaseActivity$4$1 handles the reply; failures are only printed.
 */
package com.fenvifen.fenvifen.base;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class BaseActivity$4
implements RequestCallback {
    final BaseActivity owner;
    /**
     * Fixed when the callback is created, so reporting a newer id needs a new BaseActivity$4
     * instance.
     */
    private String lastReadId;

    BaseActivity$4(BaseActivity owner, String lastReadId) {
        this.owner = owner;
        this.lastReadId = lastReadId;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String response) {
        ThrowableExtension.printStackTrace(throwable);
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        new ApiClient().restAdapter.create(UserAPI.class).setLastReadNotification(timestamp, signature, UserProfile.user_key, this.lastReadId, new BaseActivity$4$1(this));
    }
}
