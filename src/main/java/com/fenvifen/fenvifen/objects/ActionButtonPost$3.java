/*
 * Forwards the tapped index of a list dialog, together with the menu entries it was built from, to
 * post.getActionMore.
 */
package com.fenvifen.fenvifen.objects;

import android.content.DialogInterface;

class ActionButtonPost$3
  implements DialogInterface.OnClickListener
{
  final ActionButtonPost post;
  final String[] listMenu;

  ActionButtonPost$3(ActionButtonPost post, String[] listMenu)
  {
    this.post = post;
    this.listMenu = listMenu;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.post.getActionMore(this.listMenu, which);
  }
}
