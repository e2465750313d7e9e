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

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$24(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(View view) {
    Intent intent;

    if (view == a.buttonPanel.pollingItem) {
      //+ Polling
      if (a.postId > 0) {
        Snackbar.make(a.postText, a.getString(R.string.no_edit_pol), Snackbar.LENGTH_SHORT).show();
      } else {
        // Existing poll JSON opens the editor; otherwise a new poll is created with request code
        // 14.
        if (a.pollsJson != null && !a.pollsJson.equals("")) {
          a.openPollingActivity();
        } else {
          a.startActivityForResult(new Intent(a, TambahPollingActivity.class), 14);
        }
      }
    } else if (view == a.buttonPanel.inviteItem) {
      //+ Invitation

      if (a.communityId == 0) {
        a.openInviteOnReturn = true;
        intent = new Intent(a, SenggolanFilterKomunitasActivity.class);
        a.startActivityForResult(intent, 3);
      } else if (a.senggolanDetail != null && a.senggolanDetail.senggolan != null
          && a.senggolanDetail.senggolan.mPeserta != null
          && !a.senggolanDetail.senggolan.mPeserta.isEmpty()) {
        a.openInviteActivity();
      } else if (a.inviteIcon.getVisibility() != View.VISIBLE) {
        // Nothing invited yet: the invite screen starts fresh for this community.
        a.previousCommunityId = a.communityId;
        intent = new Intent(a, TambahUndanganActivity.class);
        intent.putExtra("community_id", a.communityId);
        intent.putExtra("pojoKomunitasDetail.statistic.user", a.communityUserCount);
        intent.putExtra("pojoKomunitasDetail.admin", a.isAdmin);
        intent.putExtra("pojoKomunitasDetail.owner", a.isOwner);
        intent.putExtra("createBelumDipost", true);
        a.createBeforePost = true;
        a.startActivityForResult(intent, 10);
      } else {
        a.openInviteActivity();
      }
    } else if (view == a.buttonPanel.statusItem) {
      //+ Status
      if (a.statusLabel != null
          && !a.statusLabel.equals("")
          && a.statusType != 0) {
        a.openStatusActivity();
      } else {
        intent = new Intent(a, TambahStatusActivity.class);
        a.startActivityForResult(intent, 7);
      }
    } else if (view == a.buttonPanel.locationItem || view == a.locationView.editButton) {
      //+ Location
      intent = new Intent(a.getApplicationContext(), TambahLokasiActivity.class);
      String locationName = a.locationView.locationName;
      // A null location name is sent as an empty string.
      intent.putExtra("last_location_name", locationName == null ? "" : locationName);
      a.startActivityForResult(intent, 8);
    } else if (view == a.buttonPanel.attachmentItem) {
      //+ Attachment
      if (a.hasAttachments) {
        a.attachmentContainer.openAttachments();
      } else {
        intent = new Intent(a, AttachmentActivity.class);
        intent.putExtra("is_new", 1);
        a.startActivityForResult(intent, 12);
      }
    } else if (view == a.buttonPanel.timeItem || view == a.timeView.editButton) {
      //+ Time
      intent = new Intent(a, WaktuActivity.class);
      intent.putExtra("list_waktu", a.waktuJson);
      a.startActivityForResult(intent, 13);
    }

    // Dismisses after any branch, even when no option matched. A NullPointerException from dismiss
    // is logged, not thrown.
    try {
      a.buttonPanel.dismiss();
    } catch (NullPointerException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
