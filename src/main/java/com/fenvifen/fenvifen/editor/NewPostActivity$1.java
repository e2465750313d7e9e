package com.fenvifen.fenvifen.editor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$1
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$1(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // Clearing any running animation first lets repeated taps restart the swipe. Visibility
    // becomes GONE (8) as it starts. Nothing happens while geoRelative is null.
    Animation localAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.swipe_left);
    if (localAnimation != null)
    {
      localAnimation.reset();
      if (this.activity.geoRelative != null)
      {
        this.activity.geoRelative.clearAnimation();
        this.activity.geoRelative.startAnimation(localAnimation);
        this.activity.geoRelative.setVisibility(View.GONE);
      }
    }
  }
}
