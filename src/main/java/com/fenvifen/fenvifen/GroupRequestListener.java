package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

/**
 * Once RequestSigner supplies a key and secret, this requests the groups the current user follows.
 * GroupsResponseCallback handles the reply.
 */
final class GroupRequestListener implements RequestCallback {

    @Override
    public void onRequestPrepared(final String requestKey, final String requestSecret) {
        ApiClient ac = new ApiClient();
        GroupAPI service = ac.restAdapter.create(GroupAPI.class);
        service.getFollowingGroup(requestKey, requestSecret, UserProfile.user_key, UserProfile.username, null, new GroupsResponseCallback(this));
    }

    /**
     * Failures do nothing, so groupsLoaded is not set.
     */
    @Override
    public void onRequestFailed(Throwable throwable, String errorMessage) {

    }

}
