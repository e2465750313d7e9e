package com.fenvifen.fenvifen.timeline;

import android.content.DialogInterface;

/**
 * Positive answer of the delete confirmation: closes the dialog and deletes the post.
 */
final class PostDetailActivityLite$11$1
  implements DialogInterface.OnClickListener
{
  private PostDetailActivityLite$11 owner;

  PostDetailActivityLite$11$1(PostDetailActivityLite$11 owner) {
    this.owner = owner;
  }
  
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.dismiss();
    owner.activity.deletePost();
  }
}
