/*
 * Load-more listener that asks for the next banned page. It passes true so the response is merged
 * through GroupMember.putMember instead of replacing allData.
 */
package com.fenvifen.fenvifen.group;

import com.fenvifen.fenvifen.objects.LoadMoreListView;

final class MemberBannedActivity$2 implements LoadMoreListView.OnLoadMoreListener {
   private MemberBannedActivity activity;

   MemberBannedActivity$2(MemberBannedActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLoadMore() {
      this.activity.loadMembers(true);
   }
}
