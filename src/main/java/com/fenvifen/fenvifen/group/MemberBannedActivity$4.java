/*
 * Once signing supplies a key and signature, requests one page of banned members for this group:
 * page size 20, page number taken from the list's paging state. The refresh flag is only read by
 * the response handler to choose merge or replace. A failed preparation shows the error view.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

final class MemberBannedActivity$4 implements RequestCallback {
   final MemberBannedActivity activity;
   final boolean refresh;

   MemberBannedActivity$4(MemberBannedActivity activity, boolean refresh) {
      this.activity = activity;
      this.refresh = refresh;
   }

   @Override
   public final void onRequestFailed(Throwable error, String message) {
      this.activity.loadingHelper.showError();
   }

   @Override
   public final void onRequestPrepared(String key, String signature) {
      GroupAPI api = this.activity.groupApi;
      String userKey = UserProfile.user_key;
      // Concatenation turns the numbers into text. For example, groupId 15 and page 2 are sent as
      // "15" and "2".
      String groupIdText = "" + this.activity.groupId;
      String pageText = "" + this.activity.listView.getPagingNumber();
      api.getDataBanned(key, signature, userKey, groupIdText, "20", pageText, new MemberBannedActivity$4$1(this));
   }
}
