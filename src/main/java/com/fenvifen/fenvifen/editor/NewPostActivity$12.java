/*
 * Click listener for the audio control. It always hides the soft keyboard first, then acts only
 * when the activity has audio. Every branch ends in access$20100.
 */
package com.fenvifen.fenvifen.editor;

import android.view.View;

import com.fenvifen.fenvifen.R;

final class NewPostActivity$12
  implements View.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$12(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.activity.hideKeyboard();
    if (this.activity.hasAudio)
    {
      // 0 is View.VISIBLE and 8 is View.GONE. Only when footer and bottom bar are both visible is
      // the bar hidden and the active sticker icon set first.
      if (this.activity.footerLayout.getVisibility() == 0)
      {
        if (this.activity.bottomBar.getVisibility() == 0)
        {
          this.activity.bottomBar.setVisibility(8);
          NewPostActivity.access$20100(this.activity);
          this.activity.smileyIcon.setBackgroundResource(R.drawable.sticker_active);
        }
        else
        {
          NewPostActivity.access$20100(this.activity);
        }
      }
      else
      {
        NewPostActivity.access$20100(this.activity);
      }
      // The footer is redrawn after any branch runs.
      this.activity.footerLayout.invalidate();
    }
  }
}
