/*
 * Handles a choice in the image source list by comparing the chosen label, ignoring case, with the
 * localized gallery and camera strings. The gallery branch first calls
 * handleSmoothTriggerIfImageFooterOpen. Any other label only dismisses the dialog.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.R;

final class CreateSenggolanActivity$19 implements DialogInterface.OnClickListener {

  private CreateSenggolanActivity activity;
  private String[] items;

  CreateSenggolanActivity$19(CreateSenggolanActivity activity, String[] items) {

    this.activity = activity;
    this.items = items;
  }

  @Override public final void onClick(DialogInterface dialog, int item) {
    String which = items[item];
    if (which.equalsIgnoreCase(activity.getString(R.string.from_gallery))) {
      activity.handleSmoothTriggerIfImageFooterOpen();
      activity.pickFromGallery();
    } else if (which.equalsIgnoreCase(activity.getString(R.string.take_photo))) {
      activity.pickFromCamera();
    }
    dialog.dismiss();
  }
}
