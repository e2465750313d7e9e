/*
 * Click listener that passes every click, whichever view raised it, straight to
 * NewPostActivity.access$20200 on its captured activity.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$22
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$22(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    NewPostActivity.access$20200(this.activity);
  }
}
