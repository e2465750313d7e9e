/*
 * Toolbar navigation listener that closes the banned members screen by finishing the activity.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;

final class MemberBannedActivity$3 implements View.OnClickListener {
   private MemberBannedActivity activity;

   MemberBannedActivity$3(MemberBannedActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
