/*
 * Refresh action that restarts the group list from page 1; the local entries and the static
 * GroupFollow.allData are emptied before loadGroups refetches for the shown user.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.objects.GroupFollow;

import org.json.JSONArray;

final class GetFollowerFollowingActivity$16 implements ActionCallback {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$16(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        this.activity.entries.clear();
        GroupFollow.allData = new JSONArray();
        this.activity.listView.setPagingNumber(1);
        this.activity.loadGroups(this.activity.username, true);
    }
}
