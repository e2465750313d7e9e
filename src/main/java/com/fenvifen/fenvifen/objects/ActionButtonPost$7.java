/*
 * Applies the user's pick from the anonymity dialog, then starts a signed vote-down request
 * through ActionButtonPost$7$1.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;

class ActionButtonPost$7
  implements DialogInterface.OnClickListener
{
  final ActionButtonPost post;

  ActionButtonPost$7(ActionButtonPost post)
  {
    this.post = post;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Index 0 stores anonymous 0 and preference false, and index 1 stores 1 and true; other
    // indices keep the earlier value.
    if (which == 0)
    {
      this.post.anonymous = 0;
      AppUtils.setPrefBoolean(this.post.mContext, "anonymous", false);
    }
    else if (which == 1)
    {
      this.post.anonymous = 1;
      AppUtils.setPrefBoolean(this.post.mContext, "anonymous", true);
    }
    dialog.dismiss();
    new RequestSigner("post").prepareRequest(new ActionButtonPost$7$1(this));
  }
}
