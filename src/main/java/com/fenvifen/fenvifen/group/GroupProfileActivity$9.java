/*
 * Reacts to the status string returned by a join request, updating the join button, the static
 * profile flags and the post menu item. "200" marks the user as a member and reloads the profile.
 * "401" and "409" mark the request as pending. "401banned" shows a banned toast. Any other string
 * shows a failure toast. Each case ends by enabling the join button again.
 */
package com.fenvifen.fenvifen.group;

import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.network.StringCallback;
import com.fenvifen.fenvifen.objects.SbButton;

final class GroupProfileActivity$9 implements StringCallback {
   private GroupProfileActivity activity;

   GroupProfileActivity$9(GroupProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void callBack(String status) {
      // result stays -1 for any unknown status and falls to the default case. The equals check
      // keeps a different string with the same hash from matching; a null status throws at
      // hashCode.
      byte result = -1;
      switch(status.hashCode()) {
      case 49586:
         if(status.equals("200")) {
            result = 0;
         }
         break;
      case 51509:
         if(status.equals("401")) {
            result = 1;
         }
         break;
      case 51517:
         if(status.equals("409")) {
            result = 2;
         }
         break;
      case 1693830291:
         if(status.equals("401banned")) {
            result = 3;
         }
      }

      switch(result) {
      // On 200, the member flags are set on the static profile before loadProfile reads them.
      case 0:
         // Old timeline items are dropped before loadProfile rebuilds the screen as a member.
         this.activity.timelineItems.clear();
         GroupProfileActivity.profileData.result.action.isMember = Boolean.valueOf(true);
         GroupProfileActivity.profileData.result.action.isAllowedPost = Boolean.valueOf(true);
         this.activity.loadProfile(false);
         this.activity.postMenuItem.setVisible(true);
         break;
      // "401" and "409" run identical steps: the button shows PENDING and the post item is hidden.
      case 1:
         this.activity.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
         GroupProfileActivity.profileData.result.action.isPending = Boolean.valueOf(true);
         this.activity.postMenuItem.setVisible(false);
         break;
      case 2:
         this.activity.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
         GroupProfileActivity.profileData.result.action.isPending = Boolean.valueOf(true);
         this.activity.postMenuItem.setVisible(false);
         break;
      case 3:
         // The banned path resets the button to JOIN and leaves the stored pending flag unchanged.
         this.activity.joinButton.setButtonType(SbButton.SBButtonType.JOIN);
         Toast.makeText(this.activity, this.activity.getString(R.string.user_banned), Toast.LENGTH_SHORT).show();
         this.activity.postMenuItem.setVisible(false);
         break;
      default:
         Toast.makeText(this.activity, this.activity.getString(R.string.failed_joined), Toast.LENGTH_SHORT).show();
         this.activity.joinButton.setButtonType(SbButton.SBButtonType.JOIN);
      }

      // Runs after every case, including default, so the button is never left disabled by this
      // callback.
      this.activity.setJoinButtonEnabled(true);
   }
}
