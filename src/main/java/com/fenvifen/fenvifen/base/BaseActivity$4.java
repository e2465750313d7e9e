package com.fenvifen.fenvifen.base;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Marks notifications read up to lastReadId for UserProfile.user_key. On success the badge is
 * refreshed through BaseActivity$4$1.
 */
final class BaseActivity$4
implements RequestCallback {
    final BaseActivity owner;
    private String lastReadId;

    BaseActivity$4(BaseActivity owner, String string2) {
        this.owner = owner;
        this.lastReadId = string2;
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String string2) {
        // A failed request is only printed, so no read marker is sent and the badge stays as is.
        ThrowableExtension.printStackTrace(throwable);
    }

    @Override
    public final void onRequestPrepared(String string2, String string3) {
        new ApiClient().restAdapter.create(UserAPI.class).setLastReadNotification(string2, string3, UserProfile.user_key, this.lastReadId, new BaseActivity$4$1(this));
    }
}
