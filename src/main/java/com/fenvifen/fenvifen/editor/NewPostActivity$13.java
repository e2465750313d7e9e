/*
 * Click listener that, whichever view was clicked, resets the bottom bar panel and hides the
 * footer layout.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$13
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$13(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    this.activity.bottomBar.resetPanel(true);
    this.activity.footerLayout.setVisibility(View.GONE);
  }
}
