/*
 * Sends a group action once the request credentials are ready. onRequestPrepared builds a GroupAPI
 * call from the app id, app key, the stored user key, the action string and the group id, and
 * GroupProfileActivity$20$1 handles the reply.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class GroupProfileActivity$20 implements RequestCallback
{
    final int groupId;
    final GroupProfileActivity activity;
    final String action;

    GroupProfileActivity$20(GroupProfileActivity activity, String action, int groupId)
    {
        this.activity = activity;
        this.action = action;
        this.groupId = groupId;
    }

    public final void onRequestPrepared(String appID,String appKey)
    {
        ApiClient client = new ApiClient();
        // The group id goes out as its decimal string, so 42 is sent as "42".
        client.restAdapter.create(GroupAPI.class).groupAction(appID, appKey, UserProfile.user_key, this.action, String.valueOf(this.groupId), new GroupProfileActivity$20$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable e, String response)
    {
       // A failed preparation calls setJoinButtonEnabled(true), the same call as onFinish.
       this.activity.setJoinButtonEnabled(true);
    }
}
