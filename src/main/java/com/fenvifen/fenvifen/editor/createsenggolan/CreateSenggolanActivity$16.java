/*
 * Confirm handler for removing the image at one position. It may record a delete for the server
 * copy in Draft.params, then calls clickImageOrCamera(false), clears that footer slot and shows
 * the image layout.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.DialogInterface;
import android.view.View;

import com.fenvifen.fenvifen.objects.Draft;

import org.json.JSONException;

final class CreateSenggolanActivity$16 implements DialogInterface.OnClickListener {

  private CreateSenggolanActivity activity;
  private int position;

  CreateSenggolanActivity$16(CreateSenggolanActivity activity, int position) {

    this.activity = activity;
    this.position = position;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {

    // This applies only when editing an existing post (postId above 0) that has a server image at
    // this position. Keys are 1-based, so position 0 writes imageid1 and imageact1=delete. A
    // JSONException is ignored and the local clearing still runs.
    if (activity.postId > 0 && activity.senggolanDetail.media.image.size() > position) {
      try {
        Draft.params.put(
            "imageid" + String.valueOf(position + 1), activity.senggolanDetail.media.image.get(
                position).id);
        Draft.params.put("imageact" + String.valueOf(position + 1), "delete");
      } catch (JSONException e) {
      }
    }
    activity.clickImageOrCamera(false);
    activity.imageFooter.clearImage(position);
    activity.imageLayout.setVisibility(View.VISIBLE);
    dialog.dismiss();
  }
}
