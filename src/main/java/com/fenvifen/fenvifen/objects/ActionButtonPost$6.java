/*
 * Dialog button handler that only closes the dialog; the post it holds is not used.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ActionButtonPost$6
  implements DialogInterface.OnClickListener
{
  final ActionButtonPost post;

  ActionButtonPost$6(ActionButtonPost post)
  {
    this.post = post;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
