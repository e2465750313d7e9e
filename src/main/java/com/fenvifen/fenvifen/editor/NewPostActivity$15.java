/*
 * Click listener bound at construction to one fixed index. Each click reads imagesCount at click
 * time, not at construction, and passes it with that index to access$21500.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$15
  implements View.OnClickListener
{
  private NewPostActivity activity;
  private int index;
  
  NewPostActivity$15(NewPostActivity paramNewPostActivity, int paramInt)
  {
    this.activity = paramNewPostActivity;
    this.index = paramInt;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    NewPostActivity.access$21500(this.activity, this.activity.imagesCount, this.index);
  }
}
