/*
 * Negative answer of the delete confirmation: closes the dialog and leaves the post untouched.
 */
package com.fenvifen.fenvifen.timeline;

import android.content.DialogInterface;

final class PostDetailActivityLite$11$2
  implements DialogInterface.OnClickListener
{
  PostDetailActivityLite$11$2(PostDetailActivityLite$11 owner) {}
  
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
  }
}
