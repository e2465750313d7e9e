/*
 * Click listener that opens the activity's attachment options on every click, whichever view was
 * clicked.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$33
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$33(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.showAttachmentOptions();
  }
}
