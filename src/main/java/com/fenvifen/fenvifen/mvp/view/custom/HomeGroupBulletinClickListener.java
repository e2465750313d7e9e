/*
 * Opens the group bulletin screen from a tapped header page, filling the launch intent from the
 * header's host activity: group name and id, flags for whether posts or senggolan exist, and fixed
 * sticky and empty room-list values; setActivity must have run, as nothing here checks for null.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.mvp.activity.HomeGroupBulletinActivity;

final class HomeGroupBulletinClickListener implements View.OnClickListener {
    private PanggungHeaderView headerView;

    HomeGroupBulletinClickListener(PanggungHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(headerView.context, HomeGroupBulletinActivity.class);
        // Counts become flags: a postCount of 3 sends true, 0 sends false.
        intent.putExtra("only_post",headerView.panggungActivity.postCount > 0);
        intent.putExtra("only_senggolan", headerView.panggungActivity.senggolanCount > 0);
        intent.putExtra("groupName", headerView.panggungActivity.communityProfile.name);
        intent.putExtra("groupId", headerView.panggungActivity.communityProfile.id);
        intent.putExtra("group_sticky", 1);
        intent.putExtra("currentRoomName", "[]");
        intent.putExtra("roomList", "[]");
        headerView.context.startActivity(intent);
    }
}
