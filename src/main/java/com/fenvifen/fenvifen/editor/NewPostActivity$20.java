/*
 * Dialog button handler that calls access$17200 and access$17600 with false and clears
 * documentPath to an empty string. It then hides the document indicator (8 is GONE), shows the
 * smiley and attach layouts (0 is VISIBLE), calls access$17800 with true and dismisses.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;

final class NewPostActivity$20
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$20(NewPostActivity paramNewPostActivity)
  {
    this.activity = paramNewPostActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    NewPostActivity.access$17200(this.activity, false);
    NewPostActivity.access$17600(this.activity, false);
    this.activity.documentPath = "";
    this.activity.docIndicator.setVisibility(8);
    this.activity.smileyLayout.setVisibility(0);
    this.activity.attachLayout.setVisibility(0);
    NewPostActivity.access$17800(this.activity, true);
    paramDialogInterface.dismiss();
  }
}
