/*
 * Click handler for the attach-options panel and the location and time edit buttons. Each branch
 * either reopens an existing item through an activity helper or starts an add screen for a result
 * code: 14 polling, 3 community, 10 invitation, 7 status, 8 location, 12 attachment, 13 time.
 * Every click, matched or not, ends by dismissing the button panel.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.activity.SenggolanFilterKomunitasActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahLokasiActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahPollingActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahStatusActivity;
import com.fenvifen.fenvifen.mvp.activity.TambahUndanganActivity;

final class CreateSenggolanActivity$24 implements View.OnClickListener {

  private CreateSenggolanActivity activity;

  CreateSenggolanActivity$24(CreateSenggolanActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    Intent intent;

    if (view == activity.buttonPanel.pollingItem) {
      //+ Polling
      if (activity.postId > 0) {
        // While editing an existing post (postId above 0), polling is refused and only a Snackbar
        // appears.
        Snackbar.make(activity.postText, activity.getString(R.string.no_edit_pol), Snackbar.LENGTH_SHORT).show();
      } else {
        if (activity.pollsJson != null && !activity.pollsJson.equals("")) {
          // A non-empty pollsJson means a poll already exists, so the existing one is reopened
          // instead of starting a new one.
          activity.openPollingActivity();
        } else {
          activity.startActivityForResult(new Intent(activity, TambahPollingActivity.class), 14);
        }
      }
    } else if (view == activity.buttonPanel.inviteItem) {
      //+ Invitation

      if (activity.communityId == 0) {
        // An invitation needs a community, so with communityId 0 the community picker opens first
        // and openInviteOnReturn is set for the result handling to read.
        activity.openInviteOnReturn = true;
        intent = new Intent(activity, SenggolanFilterKomunitasActivity.class);
        activity.startActivityForResult(intent, 3);
      } else if (activity.senggolanDetail != null && activity.senggolanDetail.senggolan != null
          && activity.senggolanDetail.senggolan.mPeserta != null
          && !activity.senggolanDetail.senggolan.mPeserta.isEmpty()) {
        // Existing participants in mPeserta take precedence over the invite icon check below.
        activity.openInviteActivity();
      } else if (activity.inviteIcon.getVisibility() != View.VISIBLE) {
        // Nothing invited yet: the invite screen starts fresh for this community.
        activity.previousCommunityId = activity.communityId;
        intent = new Intent(activity, TambahUndanganActivity.class);
        intent.putExtra("community_id", activity.communityId);
        // The community's user count and the caller's admin and owner flags are passed under the
        // extra keys the invite screen reads.
        intent.putExtra("pojoKomunitasDetail.statistic.user", activity.communityUserCount);
        intent.putExtra("pojoKomunitasDetail.admin", activity.isAdmin);
        intent.putExtra("pojoKomunitasDetail.owner", activity.isOwner);
        intent.putExtra("createBelumDipost", true);
        // createBeforePost is set together with the createBelumDipost extra, marking an invite
        // screen opened before the post exists.
        activity.createBeforePost = true;
        activity.startActivityForResult(intent, 10);
      } else {
        activity.openInviteActivity();
      }
    } else if (view == activity.buttonPanel.statusItem) {
      //+ Status
      if (activity.statusLabel != null
          && !activity.statusLabel.equals("")
          && activity.statusType != 0) {
        // A status counts as set only with a non-empty label and a non-zero type; if either is
        // missing, a fresh status screen is started.
        activity.openStatusActivity();
      } else {
        intent = new Intent(activity, TambahStatusActivity.class);
        activity.startActivityForResult(intent, 7);
      }
    } else if (view == activity.buttonPanel.locationItem || view == activity.locationView.editButton) {
      //+ Location
      intent = new Intent(activity.getApplicationContext(), TambahLokasiActivity.class);
      String locationName = activity.locationView.locationName;
      // A null location name is sent as an empty string so the extra always holds a String.
      intent.putExtra("last_location_name", locationName == null ? "" : locationName);
      activity.startActivityForResult(intent, 8);
    } else if (view == activity.buttonPanel.attachmentItem) {
      //+ Attachment
      if (activity.hasAttachments) {
        activity.attachmentContainer.openAttachments();
      } else {
        intent = new Intent(activity, AttachmentActivity.class);
        intent.putExtra("is_new", 1);
        activity.startActivityForResult(intent, 12);
      }
    } else if (view == activity.buttonPanel.timeItem || view == activity.timeView.editButton) {
      //+ Time
      intent = new Intent(activity, WaktuActivity.class);
      intent.putExtra("list_waktu", activity.waktuJson);
      activity.startActivityForResult(intent, 13);
    }

    // dismiss runs after every branch; a NullPointerException from it is printed, not rethrown.
    try {
      activity.buttonPanel.dismiss();
    } catch (NullPointerException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
