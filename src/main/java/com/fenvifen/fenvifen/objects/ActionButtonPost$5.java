/*
 * Dialog button handler that calls deleteEvent with the post's statusId, then closes the dialog.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ActionButtonPost$5
  implements DialogInterface.OnClickListener
{
  final ActionButtonPost post;

  ActionButtonPost$5(ActionButtonPost post)
  {
    this.post = post;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.post.deleteEvent(this.post.statusId);
    dialog.dismiss();
  }
}
