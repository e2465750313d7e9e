/*
 * Applies a friends list response to the activity, with one method per HTTP outcome. On success
 * the first page replaces the activity's friends array and later pages are appended to it; when
 * the shown user is the signed-in user, the list is also stored in UserProfile, and followers are
 * saved by background tasks except on a reset first page. It then refreshes the adapter, decides
 * from the page size whether more pages can load, and shows a message when the list ends up empty.
 * Not-found, unauthorized and no-content responses show their own messages.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.home.HttpResponseListener;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetFollowerFollowingActivity$20 implements HttpResponseListener {
    private GetFollowerFollowingActivity activity;
    private boolean reset;
    private JSONObject response;

    GetFollowerFollowingActivity$20(GetFollowerFollowingActivity activity, boolean reset, JSONObject response) {
        this.activity = activity;
        this.reset = reset;
        this.response = response;
    }

    @Override
    public final void onOk() {
        boolean disableLoadMore = true;
        if (this.activity.listView.getPagingNumber() == 1) {
            // A reset first page only takes the new array; a normal first page also starts a save
            // task for each follower when the list is the signed-in user's own.
            if (this.reset) {
                this.activity.friends = new JSONArray();
                this.activity.friends = this.response.optJSONArray("friends");
            } else {
                this.activity.friends = this.response.optJSONArray("friends");
                int i = 0;
                while (i < this.activity.friends.length()) {
                    JSONObject follower = this.activity.friends.optJSONObject(i);
                    if (this.activity.username.equalsIgnoreCase(UserProfile.username)) {
                        new GetFollowerFollowingActivity$20$1(this, follower).execute(new Void[0]);
                    }
                    i++;
                }
            }
        } else {
            // Later pages are appended one entry at a time; for the own list the profile is saved
            // after each appended entry and again after the loop.
            JSONArray nextFriends = this.response.optJSONArray("friends");
            int i = 0;
            while (i < nextFriends.length()) {
                JSONObject member = nextFriends.optJSONObject(i);
                this.activity.friends.put(member);
                if (this.activity.username.equalsIgnoreCase(UserProfile.username)) {
                    UserProfile.followers = this.activity.friends;
                    UserProfile.save();
                    new GetFollowerFollowingActivity$20$2(this, member).execute(new Void[0]);
                }
                i++;
            }
        }
        if (this.activity.username.equalsIgnoreCase(UserProfile.username)) {
            UserProfile.followers = this.activity.friends;
            UserProfile.save();
        }
        GetFollowerFollowingActivity.ownGroupsLoaded = true;
        this.activity.refreshList();
        int maxResult = this.response.optJSONArray("friends").length();
        LoadMoreListView listView = this.activity.listView;
        // A page of 20 or more friends keeps load-more on; 19 or fewer, e.g. 12, turns it off.
        if (maxResult <= 19) {
            disableLoadMore = false;
        }
        listView.setCanLoadMore(disableLoadMore);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.listView.onLoadMoreComplete();
        // The empty-list message depends on whether the shown user is the signed-in user.
        if (this.activity.friends.length() == 0) {
            String displayText = "";
            if ((UserProfile.username).equals(this.activity.username)) {
                displayText = this.activity.getString(R.string.you_haven_t_any_followers);
            } else {
                displayText = this.activity.getString(R.string.no_following_yet);
            }
            this.activity.stateView.showMessage(displayText, "", false, null);
        }
    }

    @Override
    public final void onBadRequest() {
    }

    @Override
    public final void onNotFound() {
        // The server's message takes over the screen only when no items are shown yet.
        if (this.activity.items == null || this.activity.items.length() == 0) {
            this.activity.stateView.showMessage(this.response.optString("message"), "", false, null);
        }
    }

    @Override
    public final void onUnauthorized() {
        GetFollowerFollowingActivity.handleUnauthorized(this.activity, true);
        this.activity.stateView.showMessage(this.activity.getString(R.string.unathorized), "", false, null);
    }

    @Override
    public final void onNoContent(int contentLength) {
        this.activity.listView.setCanLoadMore(false);
        this.activity.listView.onLoadMoreComplete();
        this.activity.listView.disableLoadmore();
        // An empty first page shows the empty-data message; on later pages load-more is shut down
        // and the rows already loaded stay.
        if (this.activity.listView.getPagingNumber() == 1) {
            this.activity.stateView.showMessage(this.activity.getString(R.string.empty_data), "", false, null);
        } else {
            this.activity.listView.shutDownLoadMore();
        }
    }

    @Override
    public final void onServerError() {
    }
}
