/*
 * Requests user suggestions for the given user id once signing completes; the reply fills the
 * activity's suggestion list. The activity starts it with id 0 during onCreate.
 */
package com.fenvifen.fenvifen.group.preset;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class PresetGroupActivity$9 implements RequestCallback
{
    final PresetGroupActivity activity;
    private int userId;

    PresetGroupActivity$9(PresetGroupActivity activity, int userId)
    {
        this.activity = activity;
        this.userId = userId;
    }

    /**
     * Signing failures are ignored, which leaves the suggestion list unchanged.
     */
    public final void onRequestFailed(Throwable throwable, String message)
    {

    }

    public final void onRequestPrepared(String timeStamp, String signature)
    {
        ApiClient client = new ApiClient();

        UserAPI userAPI = client.restAdapter.create(UserAPI.class);

        userAPI.getSuggestionUser(timeStamp, signature, UserProfile.user_key, String.valueOf(this.userId), new PresetGroupActivity$9$1(this));
    }
}
