/*
 * Focus-change listener that ignores hasFocus. On both gaining and losing focus it resets the
 * bottom bar panel and hides the footer layout.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

final class NewPostActivity$11
  implements View.OnFocusChangeListener
{
  private NewPostActivity activity;
  
  NewPostActivity$11(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFocusChange(View v, boolean hasFocus)
  {
    this.activity.bottomBar.resetPanel(true);
    this.activity.footerLayout.setVisibility(View.GONE);
  }
}
