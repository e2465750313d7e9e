package com.fenvifen.fenvifen.objects;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.mvp.view.custom.ActionListener;

import org.json.JSONException;

/**
 * Whenever this listener fires, sets action.is_sticky to true in the post JSON. A JSON error is
 * only reported.
 */
class ActionButtonPost$4
  implements ActionListener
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
