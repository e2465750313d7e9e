package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$1
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$1(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    // Clearing any running animation first lets repeated taps restart the swipe. Visibility
    // becomes GONE as it starts. Nothing happens while geoRelative is null.
    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.swipe_left);
    if (animation != null)
    {
      animation.reset();
      if (this.activity.geoRelative != null)
      {
        this.activity.geoRelative.clearAnimation();
        this.activity.geoRelative.startAnimation(animation);
        this.activity.geoRelative.setVisibility(View.GONE);
      }
    }
  }
}
