package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Once RequestSigner supplies a timestamp and signature, this requests the groups the current user follows.
 * GroupsResponseCallback handles the reply.
 */
final class GroupRequestListener implements RequestCallback {

    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        ApiClient ac = new ApiClient();
        GroupAPI service = ac.restAdapter.create(GroupAPI.class);
        service.getFollowingGroup(timestamp, signature, UserProfile.user_key, UserProfile.username, null, new GroupsResponseCallback(this));
    }

    /**
     * Failures do nothing, so groupsLoaded is not set.
     */
    @Override
    public void onRequestFailed(Throwable throwable, String errorMessage) {

    }

}
