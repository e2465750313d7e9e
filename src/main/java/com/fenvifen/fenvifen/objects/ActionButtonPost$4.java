package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.mvp.view.custom.PostActionListener;

import org.json.JSONException;

/**
 * Told by StickyPostDialog once the server pinned the post; sets action.is_sticky to true in the post JSON. A JSON error is
 * only reported.
 */
class ActionButtonPost$4
  implements PostActionListener
{
  final ActionButtonPost post;

  ActionButtonPost$4(ActionButtonPost post)
  {
    this.post = post;
  }
  
  @Override
  public void action(String value)
  {
    try
    {
      this.post.itemJson.optJSONObject("action").put("is_sticky", true);
      return;
    }
    catch (JSONException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
