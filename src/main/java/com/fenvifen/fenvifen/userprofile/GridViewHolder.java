/*
 * Caches one item_grid_image cell's subviews so MediaGridAdapter can rebind recycled cells without
 * new lookups.
 */
package com.fenvifen.fenvifen.userprofile;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import eightbitlab.com.blurview.BlurView;

final class GridViewHolder {
  ImageView imageView;
  ImageView gifView;
  ProgressBar progressBar;
  BlurView blurView;
  FrameLayout frameRoot;
}
