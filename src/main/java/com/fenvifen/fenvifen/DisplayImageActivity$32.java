/*
 * When clicked, reloads the image at one pager index. It builds a request from that index's
 * loader, URL and image view, with a black placeholder and a broken-image drawable, and reports
 * progress through DisplayImageActivity$32$1.
 */
package com.fenvifen.fenvifen;

import android.view.View;

import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoadRequest;

import java.util.Objects;

final class DisplayImageActivity$32
  implements View.OnClickListener
{
  final DisplayImageActivity activity;
  private int index;

  DisplayImageActivity$32(DisplayImageActivity activity, int index)
  {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void onClick(View v)
  {
    new StringBuilder("fileLink ").append(this.index);
    new StringBuilder("=> ").append(this.activity.imageUrls[this.index]);
    AppUtils.noopAlt();
    // requireNonNull throws a NullPointerException at once if this index has no loader, before any
    // request is built.
    ImageLoadRequest request = new ImageLoadRequest(Objects.requireNonNull(this.activity.imageLoaders[this.index]), this.activity.getApplicationContext(), this.activity.imageUrls[this.index], R.drawable.black, R.drawable.asb_image_broken, DisplayImageActivity.imageViews[this.index], new DisplayImageActivity$32$1(this));
    this.activity.imageLoaders[this.index].load(request);
  }
}
