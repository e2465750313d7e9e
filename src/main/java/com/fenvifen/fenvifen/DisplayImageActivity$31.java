/*
 * Keeps the screen in step with the pager when the visible page changes. It sets the loading bar
 * and reload button from the new page's loader flags, points the reload button at that page, and
 * stores the page as the static currentIndex. For multi-image posts it refreshes the indicators,
 * and in user-media mode it swaps the caption and statusJson for the new page's post.
 */
package com.fenvifen.fenvifen;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;

final class DisplayImageActivity$31
  implements com.github.ysamlan.horizontalpager.HorizontalPager.OnScreenSwitchListener
{
  private DisplayImageActivity activity;
  private ImageView[] indicators;

  DisplayImageActivity$31(DisplayImageActivity activity, ImageView[] indicators)
  {
    this.activity = activity;
    this.indicators = indicators;
  }

  @Override
  public final void onScreenSwitched(int screen)
  {
    if (this.activity.imageLoaders[screen].loaded)
      this.activity.loadingBar.setVisibility(View.GONE);
    else
      this.activity.loadingBar.setVisibility(View.VISIBLE);
    // A failed load overrides the branch above: the bar is hidden again and only the reload button
    // shows.
    if (this.activity.imageLoaders[screen].failed)
    {
      this.activity.loadingBar.setVisibility(View.GONE);
      this.activity.reloadButton.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activity.reloadButton.setVisibility(View.GONE);
    }
    this.activity.reloadButton.setOnClickListener(DisplayImageActivity.reloadClickListener(this.activity, screen));
    // This is set before the indicators update, which read currentIndex.
    DisplayImageActivity.currentIndex = screen;
    if ((this.activity.imageCount > 1) && (!this.activity.showUserMedia) && (!this.activity.showAvatar))
      DisplayImageActivity.updateIndicators(this.activity, this.indicators, DisplayImageActivity.currentIndex);
    if (this.activity.showUserMedia)
    {
      try
      {
        // getJSONObject throws when the entry is missing or is not an object. The catch then
        // returns before statusJson or the caption change, so the previous page's post stays in
        // place.
        DisplayImageActivity.statusText = this.activity.userMediaImages.getJSONObject(screen).optJSONObject("post").optString("text_url");
        // statusJson now holds this page's post, so later actions that read it, such as copying
        // its short URL, act on what is shown.
        this.activity.statusJson = this.activity.userMediaImages.optJSONObject(screen).optJSONObject("post");
        DisplayImageActivity.setCaptionText(this.activity, DisplayImageActivity.statusText, this.activity.statusJson.optJSONArray("url"));
        return;
      }
      catch (JSONException e)
      {
        return;
      }
    }
  }
}
