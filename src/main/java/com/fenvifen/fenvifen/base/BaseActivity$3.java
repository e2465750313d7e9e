/*
 * Signing callback for the unread-notification check. Once a timestamp and signature are prepared,
 * it sends getUnreadNotification with the user's user_key and lets BaseActivity$3$1 handle the
 * reply; a failure is only printed.
 */
package com.fenvifen.fenvifen.base;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class BaseActivity$3
implements RequestCallback {
    /**
     * Package-visible so that BaseActivity$3$1 can reach the activity through this object.
     */
    final BaseActivity owner;

    BaseActivity$3(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String response) {
        ThrowableExtension.printStackTrace(throwable);
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        new ApiClient().restAdapter.create(UserAPI.class).getUnreadNotification(timestamp, signature, UserProfile.user_key, new BaseActivity$3$1(this));
    }
}
