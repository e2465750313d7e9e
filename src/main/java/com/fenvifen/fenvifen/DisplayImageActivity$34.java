/*
 * Acts on a choice from the options dialog by matching the chosen label's text, not its position.
 * It compares the text against string resources, shareOptions entries and a few literal words,
 * then calls the matching activity action. With no author or group restriction, or with forceShow,
 * the full set of actions is available. Otherwise only copying the URL, rotating, reporting,
 * bookmarking, opening the post detail and, under share restriction, deleting are offered. Within
 * each chain the first matching test wins, and the dialog closes afterwards except in the cases
 * noted below.
 */
package com.fenvifen.fenvifen;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.fenvifen.fenvifen.customviews.DialogListAdapter;
import com.fenvifen.fenvifen.helpers.AppUtils;

final class DisplayImageActivity$34
  implements DialogInterface.OnClickListener
{
  private DisplayImageActivity activity;
  private boolean forceShow;
  private String[] labels;
  private String[] shareOptions;

  DisplayImageActivity$34(DisplayImageActivity activity, String[] labels, boolean forceShow, String[] shareOptions)
  {
    this.activity = activity;
    this.labels = labels;
    this.forceShow = forceShow;
    this.shareOptions = shareOptions;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // A null label does nothing, and because it returns early it also leaves the dialog open.
    if (this.labels[which] == null)
      return;
    if (((!this.activity.isPrivateAuthor()) && (!this.activity.groupReshareRestricted) && (!this.activity.groupVisibilityRestricted)) || (this.forceShow))
    {
      if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.pin_to_bullboard)))
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        String[] pinTypes = { this.activity.getString(R.string.public_bulletin_board), this.activity.getString(R.string.private_bulletin_board) };
        String[] pinDescriptions = { this.activity.getString(R.string._all_people_can_view_this_), this.activity.getString(R.string._only_member_of_your_group_can_view_this_) };
        builder.setTitle(this.activity.getString(R.string.choose_your_pin_type));
        // The pin types are listed with public first, so DisplayImageActivity$3 receives row 0 for
        // the public board and row 1 for the private one.
        builder.setAdapter(new DialogListAdapter(this.activity, pinTypes, pinDescriptions), new DisplayImageActivity$3(this.activity));
        builder.show();
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.unpin_bullboard)))
      {
        DisplayImageActivity.unpinFromBulletinBoard(this.activity);
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.report_as_spam)))
      {
        DisplayImageActivity.reportPost(this.activity);
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.block_post)))
      {
        DisplayImageActivity.blockPost(this.activity);
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.bookmark)))
      {
        // Bookmark and unbookmark both end in the same toggleBookmark call.
        this.activity.toggleBookmark();
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.unbookmark)))
      {
        this.activity.toggleBookmark();
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.share_via)))
      {
        // A private author who chooses share-via gets no action, and the final check below also
        // keeps the dialog open in that case.
        if (!this.activity.isPrivateAuthor())
          DisplayImageActivity.sharePost(this.activity);
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.post_detail)))
      {
        this.activity.openPostDetail();
      }
      else if (this.labels[which].toLowerCase().contains(this.activity.getString(R.string.delete).toLowerCase()))
      {
        DisplayImageActivity.confirmDelete(this.activity);
      }
      else if (this.labels[which].equalsIgnoreCase(this.shareOptions[0]))
      {
        // Cropping needs the current page's downloaded file. Without it, the avatar choice shows a
        // toast, while the header choice below does nothing.
        if (this.activity.imageLoaders[DisplayImageActivity.currentIndex].imageFile != null)
          DisplayImageActivity.cropAsProfileImage(this.activity, "avatar", this.activity.imageLoaders[DisplayImageActivity.currentIndex].imageFile.getAbsolutePath());
        else
          Toast.makeText(this.activity.getApplicationContext(), "Image not found", Toast.LENGTH_SHORT).show();
      }
      else if (this.labels[which].equalsIgnoreCase(this.shareOptions[1]))
      {
        if (this.activity.imageLoaders[DisplayImageActivity.currentIndex].imageFile != null)
          DisplayImageActivity.cropAsProfileImage(this.activity, "header", this.activity.imageLoaders[DisplayImageActivity.currentIndex].imageFile.getAbsolutePath());
      }
      else if ((this.labels[which].toLowerCase().contains("left")) || (this.labels[which].toLowerCase().contains("kiri")))
      {
        DisplayImageActivity.rotateCurrentImage(this.activity, -90.0F);
      }
      else if ((this.labels[which].toLowerCase().contains("right")) || (this.labels[which].toLowerCase().contains("kanan")))
      {
        DisplayImageActivity.rotateCurrentImage(this.activity, 90.0F);
      }
      else if (this.labels[which].equalsIgnoreCase(this.shareOptions[4]))
      {
        this.activity.downloadImage();
      }
      else if (this.labels[which].equalsIgnoreCase(this.shareOptions[5]))
      {
        AppUtils.copyToClipboard(this.activity.statusJson.optString("short_url"), this.activity.getApplicationContext());
      }
      else
      {
        // A label that matches none of the tests above closes the dialog.
        dialog.cancel();
      }
    }
    else
    {
      // Here the copy-URL row is recognised by two literal label texts rather than by
      // shareOptions[5].
      if ((this.labels[which].equalsIgnoreCase("Copy Post URL")) || (this.labels[which].equalsIgnoreCase("Salin URL Postingan")))
      {
        AppUtils.copyToClipboard(this.activity.statusJson.optString("short_url"), this.activity.getApplicationContext());
      }
      else if ((this.labels[which].toLowerCase().contains("left")) || (this.labels[which].toLowerCase().contains("kiri")))
      {
        DisplayImageActivity.rotateCurrentImage(this.activity, -90.0F);
      }
      else if ((this.labels[which].toLowerCase().contains("right")) || (this.labels[which].toLowerCase().contains("kanan")))
      {
        DisplayImageActivity.rotateCurrentImage(this.activity, 90.0F);
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.report_as_spam)))
      {
        DisplayImageActivity.reportPost(this.activity);
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.bookmark)))
      {
        this.activity.toggleBookmark();
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.unbookmark)))
      {
        this.activity.toggleBookmark();
      }
      else if (this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.post_detail)))
      {
        this.activity.openPostDetail();
      }
      // This test runs after the chain, not inside it, and delete is only honoured while share
      // restriction is on.
      if ((this.activity.isShareRestricted()) && (this.labels[which].toLowerCase().contains(this.activity.getString(R.string.delete).toLowerCase())))
        DisplayImageActivity.confirmDelete(this.activity);
    }
    // Closes the dialog unless a private author chose share-via. A private author tapping
    // share-via keeps the dialog open; any other choice closes it.
    if ((!this.labels[which].equalsIgnoreCase(this.activity.getString(R.string.share_via))) || (!this.activity.isPrivateAuthor()))
      dialog.cancel();
  }
}
