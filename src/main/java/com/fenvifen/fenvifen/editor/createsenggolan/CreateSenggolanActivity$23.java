package com.fenvifen.fenvifen.editor.createsenggolan;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the preview for a filled footer slot, or the source chooser for an empty one.
 */
final class CreateSenggolanActivity$23 implements View.OnClickListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$23(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void onClick(View view) {
    boolean isEmpty = false;

    // Slots are matched by view id, not identity. If none matches, selectedMediaIndex keeps its
    // earlier value.
    if (view.getId() == a.imageBar.container1.getId()) {
      a.imageTargetSlot = 0;
      // An empty slot opens the chooser and sets isEmpty, which suppresses the preview below.
      if (a.imageBar.imagePaths[0].isEmpty()) {
        a.showImageSourceDialog();
        isEmpty = true;
      }
    } else if (view.getId() == a.imageBar.container2.getId()) {
      a.imageTargetSlot = 1;
      if (a.imageBar.imagePaths[1].isEmpty()) {
        a.showImageSourceDialog();
        isEmpty = true;
      }
    } else if (view.getId() == a.imageBar.container3.getId()) {
      a.imageTargetSlot = 2;
      if (a.imageBar.imagePaths[2].isEmpty()) {
        a.showImageSourceDialog();
        isEmpty = true;
      }
    } else if (view.getId() == a.imageBar.container4.getId()) {
      a.imageTargetSlot = 3;
      if (a.imageBar.imagePaths[3].isEmpty()) {
        a.showImageSourceDialog();
        isEmpty = true;
      }
    }

    new StringBuilder().append("kliklik : ").append(a.imageTargetSlot).append(" - ")
        .append(isEmpty);
    AppUtils.noop();
    if (a.imageTargetSlot != 4 && !isEmpty) {
      String json;
      PojoSenggolanDetail senggolanDetail = new PojoSenggolanDetail();
      List<PojoSenggolanDetail.Image> listImage = new ArrayList<>();

      PojoSenggolanDetail.Image image;
      PojoSenggolanDetail.Large large;
      PojoSenggolanDetail.Medium medium;
      PojoSenggolanDetail.Media media;

      // Only filled slots enter the list, each tagged with its slot index as id.
      for (int i = 0; i < 4; i++) {
        if (!a.imageBar.imagePaths[i].isEmpty()) {
          new StringBuilder().append("mediaaaaa ada : ").append(i);
          AppUtils.noop();
          image = senggolanDetail.getImageObject();
          large = senggolanDetail.getLargeObject();
          // Large and medium both point at the same local path.
          large.fileUrl = a.imageBar.imagePaths[i];
          medium = senggolanDetail.getMediumObject();
          medium.fileUrl = a.imageBar.imagePaths[i];
          image.large = large;
          image.medium = medium;
          image.id = i;

          listImage.add(image);
        }
      }

      // Turns the slot index into a position in the compacted list. Example: slots 0 and 2 filled
      // and slot 2 tapped gives list ids [0, 2], so selectedIndex is 1. If the slot is not found,
      // it falls back to 0.
      int selectedIndex = 0;
      for (int i = 0; i < listImage.size(); i++) {
        if (listImage.get(i).id == a.imageTargetSlot) {
          selectedIndex = i;
        }
      }

      media = senggolanDetail.getMediaObject();
      media.image = listImage;
      senggolanDetail.media = media;

      Gson gson = new Gson();
      json = gson.toJson(senggolanDetail);

      // ke preview image
      Intent previewImageIntent = new Intent(a, PreviewImageActivity.class);
      previewImageIntent.putExtra("isFromCreateSenggolan", true);

      previewImageIntent.putExtra("post_id", a.postId);
      previewImageIntent.putExtra("json", json);
      previewImageIntent.putExtra("imageIndex", selectedIndex);
      previewImageIntent.putExtra("countImage", a.imageBar.countImages());
      a.startActivity(previewImageIntent);
    }
  }
}
