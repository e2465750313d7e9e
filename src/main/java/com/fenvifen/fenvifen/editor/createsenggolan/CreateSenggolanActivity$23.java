/*
 * Handles clicks on the four image bar containers. It matches the view id to a container, stores
 * the slot 0 to 3 in imageTargetSlot, and opens the image source dialog if that slot's path is
 * empty. For a filled slot it builds a PojoSenggolanDetail with one image per non-empty path,
 * serialises it with Gson, and opens PreviewImageActivity at the tapped image.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

import java.util.ArrayList;
import java.util.List;

final class CreateSenggolanActivity$23 implements View.OnClickListener {

  private CreateSenggolanActivity activity;

  CreateSenggolanActivity$23(CreateSenggolanActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    boolean isEmpty = false;

    if (view.getId() == activity.imageBar.container1.getId()) {
      activity.imageTargetSlot = 0;
      if (activity.imageBar.imagePaths[0].isEmpty()) {
        activity.showImageSourceDialog();
        isEmpty = true;
      }
    } else if (view.getId() == activity.imageBar.container2.getId()) {
      activity.imageTargetSlot = 1;
      if (activity.imageBar.imagePaths[1].isEmpty()) {
        activity.showImageSourceDialog();
        isEmpty = true;
      }
    } else if (view.getId() == activity.imageBar.container3.getId()) {
      activity.imageTargetSlot = 2;
      if (activity.imageBar.imagePaths[2].isEmpty()) {
        activity.showImageSourceDialog();
        isEmpty = true;
      }
    } else if (view.getId() == activity.imageBar.container4.getId()) {
      activity.imageTargetSlot = 3;
      if (activity.imageBar.imagePaths[3].isEmpty()) {
        activity.showImageSourceDialog();
        isEmpty = true;
      }
    }

    new StringBuilder().append("kliklik : ").append(activity.imageTargetSlot).append(" - ")
        .append(isEmpty);
    AppUtils.noop();
    // When the view matches no container, imageTargetSlot keeps its earlier value and isEmpty
    // stays false, so the preview still opens if that value is not 4.
    if (activity.imageTargetSlot != 4 && !isEmpty) {
      String json;
      PojoSenggolanDetail senggolanDetail = new PojoSenggolanDetail();
      List<PojoSenggolanDetail.Image> listImage = new ArrayList<>();

      PojoSenggolanDetail.Image image;
      PojoSenggolanDetail.Large large;
      PojoSenggolanDetail.Medium medium;
      PojoSenggolanDetail.Media media;

      for (int i = 0; i < 4; i++) {
        if (!activity.imageBar.imagePaths[i].isEmpty()) {
          new StringBuilder().append("mediaaaaa ada : ").append(i);
          AppUtils.noop();
          image = senggolanDetail.getImageObject();
          large = senggolanDetail.getLargeObject();
          // Both large and medium sizes carry the same local path, since a picked image has only
          // one file.
          large.fileUrl = activity.imageBar.imagePaths[i];
          medium = senggolanDetail.getMediumObject();
          medium.fileUrl = activity.imageBar.imagePaths[i];
          image.large = large;
          image.medium = medium;
          // The id holds the slot index, not a server id, so the next loop can find the tapped
          // slot in the compacted list.
          image.id = i;

          listImage.add(image);
        }
      }

      // Maps the slot to its position among filled images: with slots 0 and 2 filled and slot 2
      // tapped, the ids are 0 and 2, so selectedIndex is 1. It stays 0 if no id matches.
      int selectedIndex = 0;
      for (int i = 0; i < listImage.size(); i++) {
        if (listImage.get(i).id == activity.imageTargetSlot) {
          selectedIndex = i;
        }
      }

      media = senggolanDetail.getMediaObject();
      media.image = listImage;
      senggolanDetail.media = media;

      Gson gson = new Gson();
      json = gson.toJson(senggolanDetail);

      // ke preview image
      Intent previewImageIntent = new Intent(activity, PreviewImageActivity.class);
      previewImageIntent.putExtra("isFromCreateSenggolan", true);

      previewImageIntent.putExtra("post_id", activity.postId);
      previewImageIntent.putExtra("json", json);
      previewImageIntent.putExtra("imageIndex", selectedIndex);
      // countImage comes from imageBar.countImages rather than from listImage.size().
      previewImageIntent.putExtra("countImage", activity.imageBar.countImages());
      activity.startActivity(previewImageIntent);
    }
  }
}
