/*
 * Sends the post-statistics list request once a signed timestamp is ready, choosing from the
 * activity's type between who reshared the post, who voted it up and who voted it down, each with
 * its own callback. A failed signing step resets the shared follower data and shows the error
 * state.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.objects.Followers;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;

final class GetFollowerFollowingActivity$2 implements RequestCallback {
    final GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$2(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        // An empty user_key is sent as "0".
        String userKey = UserProfile.user_key.isEmpty() ? "0" : UserProfile.user_key;
        UserAPI userApi = new ApiClient().restAdapter.create(UserAPI.class);
        // type is matched by substring in this order, so the first branch whose text it contains
        // wins; if none matches, no request is made.
        if (this.activity.type.contains("statistikpostdetailreshare")) {
            // Reshares page through listView, while vote lists always request page 1.
            userApi.showWhoReshare(timestamp, signature, userKey, String.valueOf(this.activity.statusId), this.activity.listView.getPagingNumber(), new GetFollowerFollowingActivity$2$1(this));
        } else if (this.activity.type.contains("statistikpostdetailvotesup")) {
            userApi.showWhoVote(timestamp, signature, userKey, "up", String.valueOf(this.activity.statusId), 1, new GetFollowerFollowingActivity$2$2(this));
        } else if (this.activity.type.contains("statistikpostdetailvotesdown")) {
            userApi.showWhoVote(timestamp, signature, userKey, "down", String.valueOf(this.activity.statusId), 1, new GetFollowerFollowingActivity$2$3(this));
        }
    }

    @Override
    public final void onRequestFailed(Throwable throwable, String errorBody) {
        // Followers.allData is static, so emptying it affects every reader of that list.
        Followers.allData = new JSONArray();
        GetFollowerFollowingActivity.ownGroupsLoaded = true;
        this.activity.stateView.showError();
        this.activity.listView.onLoadMoreComplete();
    }
}
