/*
 * Signs the favorite-streams request and sends it with the stored user key. It passes itself to
 * GetFollowerFollowingActivity$7$1 so that the callback can reach the activity and the username
 * whose page is shown.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.StreamAPI;
import com.fenvifen.fenvifen.objects.StreamFollow;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;

final class GetFollowerFollowingActivity$7 implements RequestCallback {
    final GetFollowerFollowingActivity activity;
    /**
     * The username of the page being viewed; GetFollowerFollowingActivity$7$1 compares it with the
     * stored profile username to pick the empty-streams message.
     */
    final String                       username;

    GetFollowerFollowingActivity$7(final GetFollowerFollowingActivity activity,
                                   final String username) {
        super();
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onRequestPrepared(final String timestamp, final String signature) {
        String user_key = UserProfile.user_key.isEmpty() ? "0"
                : UserProfile.user_key;

        ApiClient client = new ApiClient();
        StreamAPI streamAPI = client.restAdapter.create(StreamAPI.class);

        // Only the user key is sent, with no username or page number.
        streamAPI.viewFavorite(timestamp, signature, user_key, new GetFollowerFollowingActivity$7$1(this));

    }

    @Override
    public void onRequestFailed(Throwable failure, String failureMessage) {
        // A signing failure leaves StreamFollow.allData as an empty, non-null array and sets
        // ownGroupsLoaded.
        StreamFollow.allData = new JSONArray();
        GetFollowerFollowingActivity.ownGroupsLoaded = true;
        activity.swipeRefresh.setRefreshing(false);

    }


}
