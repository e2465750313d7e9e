/*
 * Fills the group profile screen from the response to a community profile request. On a first load
 * with a result, it shows the header, images, location, statistics and role buttons. It then
 * either shows a private placeholder or starts the timeline, loads the rooms and group lists, and
 * may open a dialog about a linked post. On a refresh it only stores the new profile and resets
 * the header images and timeline. A 204 whose statusLang contains group_not_found clears the
 * screen behind a back dialog. Any other outcome shows the no-internet state, unless the activity
 * is finishing.
 */
package com.fenvifen.fenvifen.group;

import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.PojoPrivateProfile;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.network.ResultCallback;
import com.fenvifen.fenvifen.mvp.view.custom.MainLayout;
import com.fenvifen.fenvifen.objects.SbButton;

final class GroupProfileActivity$5 implements ResultCallback {
   private GroupProfileActivity activity;
   /**
    * True routes every response to the short refresh branch, so none of the view setup below runs
    * on a refresh.
    */
   private boolean refresh;

   GroupProfileActivity$5(GroupProfileActivity activity, boolean refresh) {
      this.activity = activity;
      this.refresh = refresh;
   }

   @Override
   public final void onResult(Object result) {
      // The cast has no instanceof check, so a result of another type throws ClassCastException,
      // while null passes through to the later branches.
      PojoProfileKomunitas community = (PojoProfileKomunitas)result;
      if(community != null && community.result != null && !this.refresh) {
         // Stored in a static field so that later readers of GroupProfileActivity.profileData, such as
         // the join callback, see this response.
         GroupProfileActivity.profileData = (PojoProfileKomunitas)result;
         this.activity.appBar.setVisibility(View.VISIBLE);
         // These are unboxed once and reused by the role branches and the linked-post check at the
         // end. A flag missing from the response unboxes as null and throws NullPointerException.
         boolean isMember = community.result.action.isMember.booleanValue();
         boolean isPending = community.result.action.isPending.booleanValue();
         this.activity.joinButton.setVisibility(View.VISIBLE);
         this.activity.titleText.setVisibility(View.VISIBLE);
         AppUtils.noop();
         this.activity.refreshHeaderImages();
         AppUtils.noop();
         ImageLoader.loadHeader(this.activity, community.result.header.original, this.activity.coverImage);
         ImageLoader.loadAvatar(this.activity, community.result.avatar.medium, this.activity.logoImage);
         // Without a file URL the badge is left as it was; this code does not hide it.
         if(community.result.verified.fileUrl != null) {
            this.activity.verifiedBadge.setVisibility(View.VISIBLE);
            ImageLoader.loadBadge(this.activity, community.result.verified.fileUrl, this.activity.verifiedBadge);
         }

         if(community.result.location.name != null) {
            this.activity.locationLayout.setVisibility(View.VISIBLE);
            this.activity.locationLayout.setOnClickListener(this.activity);
            String locationText;
            // The outer check already rules out null, so this mainly catches an empty name. For
            // example, a name of "" shows the address instead.
            if(community.result.location.name != null && !community.result.location.name.isEmpty()) {
               locationText = community.result.location.name;
            } else {
               locationText = community.result.location.address;
            }

            this.activity.locationText.setText(locationText);
         }

         // With no statistic block, the three counters keep whatever text they already had.
         if(community.result.statistic != null) {
            this.activity.memberText.setText(String.valueOf(community.result.statistic.user));
            this.activity.mediaText.setText(String.valueOf(community.result.statistic.media));
            this.activity.senggolanText.setText(String.valueOf(community.result.statistic.senggolan));
         }

         // Roles are checked in the order owner, admin, member. The owner hides the join button,
         // while admin and member show it as JOINED. Every branch hands the profile to the post
         // button, which asks non-members to join.
         if(community.result.action.isOwner.booleanValue()) {
            this.activity.joinButton.setVisibility(View.GONE);
            this.activity.settingButton.setVisibility(View.VISIBLE);
            this.activity.helpButton.setVisibility(View.VISIBLE);
            this.activity.fabHelper.setGroupProfile(community);
         } else if(community.result.action.isAdmin.booleanValue()) {
            this.activity.settingButton.setVisibility(View.VISIBLE);
            this.activity.helpButton.setVisibility(View.VISIBLE);
            this.activity.joinButton.setButtonType(SbButton.SBButtonType.JOINED);
            this.activity.fabHelper.setGroupProfile(community);
         } else if(isMember) {
            this.activity.settingButton.setVisibility(View.GONE);
            this.activity.helpButton.setVisibility(View.GONE);
            this.activity.joinButton.setButtonType(SbButton.SBButtonType.JOINED);
            this.activity.fabHelper.setGroupProfile(community);
         } else {
            // Block is checked before pending. A non-member who is neither blocked nor pending
            // keeps the button's current type unchanged.
            if(community.result.action.isBlock.booleanValue()) {
               this.activity.joinButton.setButtonType(SbButton.SBButtonType.BLOCKEDGROUP);
            } else if(isPending) {
               this.activity.joinButton.setButtonType(SbButton.SBButtonType.PENDING);
            }

            this.activity.fabHelper.setGroupProfile(community);
         }

         community.result.action.isAllowedPost.booleanValue();
         StringBuilder builder = new StringBuilder();
         builder.append(GroupProfileActivity.profileData.result.policy.postPolicy);
         AppUtils.noop();
         // A private group is only shown in full to its admins, owner and members
         if(GroupProfileActivity.profileData.result.policy.visibilityPolicy.intValue() == 0 && !GroupProfileActivity.profileData.result.action.isAdmin.booleanValue() && !GroupProfileActivity.profileData.result.action.isOwner.booleanValue() && !GroupProfileActivity.profileData.result.action.isMember.booleanValue()) {
            this.activity.timelineAdapter.setProfile(community);
            this.activity.timelineAdapter.clearItems();
            this.activity.timelineAdapter.addItem(new PojoPrivateProfile());
            this.activity.timelineAdapter.notifyDataSetChanged();
            // No timeline load follows on this path, so the content view is shown and the refresh
            // spinner is stopped here directly.
            this.activity.mainLayout.showContent();
            this.activity.roomSpinner.setVisibility(View.GONE);
            this.activity.fabHelper.fab.setVisibility(View.GONE);
            this.activity.swipeRefresh.setRefreshing(false);
            View ropeView = this.activity.findViewById(R.id.rope);
            View fabView = this.activity.findViewById(R.id.fab);
            // The rope and fab views are hidden only when both are found; if either is missing,
            // neither is touched.
            if(ropeView != null && fabView != null) {
               ropeView.setVisibility(View.GONE);
               fabView.setVisibility(View.GONE);
            }

            View frameRopeView = this.activity.findViewById(R.id.frame_rope);
            if(frameRopeView != null) {
               frameRopeView.setVisibility(View.GONE);
            }
         } else {
            this.activity.roomSpinner.setVisibility(View.VISIBLE);
            this.activity.fabHelper.fab.setVisibility(View.VISIBLE);
            this.activity.loadTimeline(false, true);
         }

         this.activity.populateRooms();
         this.activity.loadGroupList();
         if(community.result.action.isUnreadSenggolan.booleanValue()) {
            this.activity.senggolanNotice.setVisibility(View.VISIBLE);
         } else {
            this.activity.senggolanNotice.setVisibility(View.GONE);
         }

         // A blocked user gets the room dialog only when roomId converts to a positive number. For
         // example, roomId 0 with isBlock true shows nothing.
         int roomIdValue = Integer.valueOf(this.activity.roomId).intValue();
         if(community.result.action.isBlock.booleanValue() && roomIdValue > 0) {
            this.activity.showMessageDialog(this.activity.getString(R.string.block_community_room));
         }

         // Opened for a post (status_id): a pending member is told the post is unavailable, a
         // non-member is asked to join to see it. Members always return here.
         if(!isPending || this.activity.statusId == null || this.activity.statusId.isEmpty()) {
            if(isMember || this.activity.statusId == null || this.activity.statusId.isEmpty() || this.activity.statusShown) {
               return;
            }

            this.activity.showJoinToSeePostDialog();
            this.activity.statusShown = false;
         } else {
            // The dialog gets an empty second button label and null listeners, so only the OK
            // button carries text.
            AppUtils.showTwoButtonDialog(this.activity, this.activity.getString(R.string.post_unavailable), this.activity.getString(R.string.message_group_approval_pending), this.activity.getString(R.string.ok), "", null, null);
         }
      } else if(this.refresh) {
         GroupProfileActivity.profileData = (PojoProfileKomunitas)result;
         this.activity.swipeRefresh.setRefreshing(false);
         this.activity.refreshHeaderImages();
         this.activity.resetTimeline();
      } else if(community != null && community.statusLang != null && community.status != null && community.status.intValue() == 204) {
         if(community.statusLang.contains("group_not_found")) {
            this.activity.showBackDialog(community.message);
            this.activity.swipeRefresh.setRefreshing(false);
            this.activity.swipeRefresh.setEnabled(false);
            this.activity.mainLayout.showContent();
            this.activity.settingButton.setVisibility(View.GONE);
            this.activity.helpButton.setVisibility(View.GONE);
            this.activity.titleText.setVisibility(View.GONE);
            this.activity.postMenuItem.setVisible(false);
            this.activity.timelineAdapter.clearItems();
            this.activity.appBar.setVisibility(View.GONE);
         }

         // The join button is enabled again for every 204, found or not.
         this.activity.setJoinButtonEnabled(true);
      } else if(!this.activity.isFinishing()) {
         this.activity.mainLayout.showStatus(MainLayout.NO_INTERNET);
         this.activity.swipeRefresh.setRefreshing(false);
      }

   }
}
