/*
 * Toggles the footer from the smiley icon, and every path first hides all footer children. If
 * footer and bottom bar are both visible, the bar is hidden and the active-sticker icon is shown.
 * Otherwise, when the footer is hidden or the bar alone is hidden, the bar and footer are shown,
 * the icon becomes the plain sticker drawable and the default tab opens.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$16
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$16(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    // The child count is read once before branching, and all three loops use it.
    int i = this.activity.footerLayout.getChildCount();
    if (this.activity.footerLayout.getVisibility() == View.VISIBLE)
    {
      if (this.activity.bottomBar.getVisibility() == View.VISIBLE)
      {
        for (int j = 0; j < i; j++) {
          this.activity.footerLayout.getChildAt(j).setVisibility(View.GONE);
        }
        this.activity.smileyIcon.setBackgroundResource(R.drawable.sticker_active);
        this.activity.bottomBar.hide(false);
      }
      else
      {
        for (int j = 0; j < i; j++) {
          this.activity.footerLayout.getChildAt(j).setVisibility(View.GONE);
        }
        this.activity.bottomBar.setVisibility(View.VISIBLE);
        this.activity.footerLayout.setVisibility(View.VISIBLE);
        this.activity.smileyIcon.setBackgroundResource(R.drawable.sticker);
        this.activity.bottomBar.openDefaultTab();
      }
    }
    else
    {
      for (int j = 0; j < i; j++) {
        this.activity.footerLayout.getChildAt(j).setVisibility(View.GONE);
      }
      this.activity.bottomBar.setVisibility(View.VISIBLE);
      this.activity.footerLayout.setVisibility(View.VISIBLE);
      this.activity.smileyIcon.setBackgroundResource(R.drawable.sticker);
      this.activity.bottomBar.openDefaultTab();
    }
    // Requests a redraw after the children's visibility has changed.
    this.activity.footerLayout.invalidate();
  }
}
