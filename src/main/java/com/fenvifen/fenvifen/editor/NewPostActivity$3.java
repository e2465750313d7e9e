/*
 * Handles taps on the four image slots of the attachment picker. The tapped view's id picks slot 0
 * to 3 and stores it in pendingSlot. An empty slot opens the picker through access$21300. A filled
 * slot builds a PojoSenggolanDetail holding every non-empty slot, serializes it with Gson and
 * opens PreviewImageActivity at the tapped image's position.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

import java.util.ArrayList;
import java.util.List;

final class NewPostActivity$3
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$3(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    int id = paramView.getId();
    int firstId = this.activity.attachmentPicker.firstImageView.getId();
    // i is reused later as the counter of the position search loop.
    int i = 0;
    // bool is true when the tapped slot was empty and the picker was opened instead of the
    // preview.
    boolean bool;
    // an empty slot opens the picker instead of the preview
    if (id == firstId)
    {
      this.activity.pendingSlot = 0;
      // imagePaths entries must be non-null; an unused slot is expected to hold an empty string.
      if (!this.activity.attachmentPicker.imagePaths[0].isEmpty())
      {
        bool = false;
      }
      else
      {
        NewPostActivity.access$21300(this.activity);
        bool = true;
      }
    }
    else if (paramView.getId() == this.activity.attachmentPicker.secondImageView.getId())
    {
      this.activity.pendingSlot = 1;
      if (!this.activity.attachmentPicker.imagePaths[1].isEmpty())
      {
        bool = false;
      }
      else
      {
        NewPostActivity.access$21300(this.activity);
        bool = true;
      }
    }
    else if (paramView.getId() == this.activity.attachmentPicker.thirdImageView.getId())
    {
      this.activity.pendingSlot = 2;
      if (!this.activity.attachmentPicker.imagePaths[2].isEmpty())
      {
        bool = false;
      }
      else
      {
        NewPostActivity.access$21300(this.activity);
        bool = true;
      }
    }
    else if (paramView.getId() != this.activity.attachmentPicker.fourthImageView.getId())
    {
      bool = false;
    }
    else
    {
      this.activity.pendingSlot = 3;
      if (!this.activity.attachmentPicker.imagePaths[3].isEmpty())
      {
        bool = false;
      }
      else
      {
        NewPostActivity.access$21300(this.activity);
        bool = true;
      }
    }
    new StringBuilder("kliklik : ").append(this.activity.pendingSlot).append(" - ").append(bool);
    AppUtils.noop();
    // The preview is skipped when the picker opened or pendingSlot is 4, a value this method never
    // assigns.
    if ((this.activity.pendingSlot != 4) && (!bool))
    {
      PojoSenggolanDetail localDetail = new PojoSenggolanDetail();
      List<PojoSenggolanDetail.Image> localList = new ArrayList<>();
      // Each non-empty path becomes one image whose large and medium URLs are both that path and
      // whose id is its slot. Empty slots are skipped, so list positions can differ from slot
      // numbers.
      for (int j = 0; j < 4; j++)
      {
        if (!this.activity.attachmentPicker.imagePaths[j].isEmpty())
        {
          new StringBuilder("mediaaaaa ada : ").append(j);
          AppUtils.noop();
          PojoSenggolanDetail.Image localImage = localDetail.getImageObject();
          PojoSenggolanDetail.Large localLarge = localDetail.getLargeObject();
          localLarge.fileUrl = this.activity.attachmentPicker.imagePaths[j];
          PojoSenggolanDetail.Medium localMedium = localDetail.getMediumObject();
          localMedium.fileUrl = this.activity.attachmentPicker.imagePaths[j];
          localImage.large = localLarge;
          localImage.medium = localMedium;
          localImage.id = j;
          localList.add(localImage);
        }
      }
      // Example: slots 0 and 2 are filled and slot 2 is tapped. The list holds ids 0 and 2, so
      // imageIndex becomes 1, the tapped image's position in the preview.
      int imageIndex = 0;
      for (; i < localList.size(); i++)
      {
        if (localList.get(i).id == this.activity.pendingSlot) {
          imageIndex = i;
        }
      }
      PojoSenggolanDetail.Media localMedia = localDetail.getMediaObject();
      localMedia.image = localList;
      localDetail.media = localMedia;
      String str = new Gson().toJson(localDetail);
      Intent localIntent = new Intent(this.activity, PreviewImageActivity.class);
      localIntent.putExtra("isFromNewPost", true);
      localIntent.putExtra("json", str);
      localIntent.putExtra("imageIndex", imageIndex);
      this.activity.startActivity(localIntent);
    }
  }
}
