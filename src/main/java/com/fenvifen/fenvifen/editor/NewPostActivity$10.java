/*
 * Click listener that sends every click to NewPostActivity.access$10200 on its captured activity,
 * always with the fixed argument 4.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$10
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$10(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    NewPostActivity.access$10200(this.activity, 4);
  }
}
