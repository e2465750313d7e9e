/*
 * Finds the user-name text and avatar image in a review item by id once, so RatingView can fill
 * them on each showRating call.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public final class RatingViewHolder
  extends RecyclerView.ViewHolder
{
  ImageView avatarImage;
  TextView userNameText;
  
  public RatingViewHolder(RatingView ratingView, View view)
  {
    super(view);
    this.userNameText = ((TextView)view.findViewById(R.id.txtItemUserName));
    this.avatarImage = ((ImageView)view.findViewById(R.id.imgAvatar));
  }
}
