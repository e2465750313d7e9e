/*
 * Pull-to-refresh listener that empties the banned user list, redraws it and rewinds paging to
 * page 1, then loads again. Paging is reset before loadMembers because the request reads the
 * current page number.
 */
package com.fenvifen.fenvifen.group;

import android.support.v4.widget.SwipeRefreshLayout;

final class MemberBannedActivity$1 implements SwipeRefreshLayout.OnRefreshListener {
   private MemberBannedActivity activity;

   MemberBannedActivity$1(MemberBannedActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRefresh() {
      this.activity.users.clear();
      this.activity.adapter.notifyDataSetChanged();
      this.activity.listView.setPagingNumber(1);
      this.activity.loadMembers(false);
   }
}
