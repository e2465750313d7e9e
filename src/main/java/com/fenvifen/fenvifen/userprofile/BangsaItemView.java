/*
 * Inflates one icon row into a caller-supplied container on each addItem call and loads the image
 * at the given url into that row's icon through ImageLoader.
 */
package com.fenvifen.fenvifen.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public final class BangsaItemView extends LinearLayout {

  private View item;
  private Context context;
  private LinearLayout container;

  public BangsaItemView(Context context) {
    super(context);
    this.context = context;
  }

  public void addItem(LinearLayout container, String textString, int position, boolean isCommunity,
    String url) {
    this.container = container;
    LayoutInflater inflater =
      (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is false, so the row gets the container's layout params but is added by the
    // next line; each call replaces item and container with the newest row.
    item = inflater.inflate(R.layout.view_item_bangsa_profile, container, false);
    this.container.addView(item);
    ImageView imageView = (ImageView) item.findViewById(R.id.iconBangsa);
    ImageLoader.loadImage(context, url, imageView);
  }
}
