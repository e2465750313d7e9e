/*
 * Once the signing step supplies a key and signature, requests the group's sticky header from the
 * timeline API and routes the reply to GroupProfileActivity$8$1. The refresh and loadMore flags
 * are only stored here; that response handler reads them. A failed preparation shows the
 * no-internet state and stops the refresh spinner.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.TimelineAPI;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.objects.UserProfile;

final class GroupProfileActivity$8 implements RequestCallback {
   final GroupProfileActivity activity;
   final boolean loadMore;
   final boolean refresh;

   GroupProfileActivity$8(GroupProfileActivity activity, boolean refresh, boolean loadMore) {
      this.activity = activity;
      this.refresh = refresh;
      this.loadMore = loadMore;
   }

   @Override
   public final void onRequestFailed(Throwable error, String message) {
      this.activity.mainLayout.showStatus(MainLayout.NO_INTERNET);
      this.activity.swipeRefresh.setRefreshing(false);
   }

   @Override
   public final void onRequestPrepared(String key, String signature) {
      // The group name, room id and room password are read when the request is built, so the
      // current room at that moment is used.
      new ApiClient().restAdapter.create(TimelineAPI.class)
            .getGroupSticky(key, signature, UserProfile.user_key, this.activity.groupName, this.activity.roomId, null, "7", this.activity.roomPassword,
            new GroupProfileActivity$8$1(this));
   }
}
