package com.fenvifen.fenvifen.timeline;

import android.content.DialogInterface;

/**
 * Button handler of the delete confirmation dialog; it only closes the dialog.
 */
final class PostDetailActivityLite$11$1
  implements DialogInterface.OnClickListener
{
  PostDetailActivityLite$11$1(PostDetailActivityLite$11 owner) {}
  
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
  }
}
