/*
 * Confirm handler that discards a draft. It cancels the dialog, hides the keyboard, deletes the
 * draft with the static Draft.id, refreshes any live draft list, sets result code 1 and finishes
 * the activity.
 */
package com.fenvifen.fenvifen.editor;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenvifen.fenvifen.DraftListActivity;
import com.fenvifen.fenvifen.objects.Draft;

final class NewPostActivity$30
  implements DialogInterface.OnClickListener
{
  private NewPostActivity activity;
  
  NewPostActivity$30(NewPostActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.activity.hideKeyboard();
    Draft.delete(Draft.id);
    if (DraftListActivity.getInstance() != null) {
      DraftListActivity.getInstance().refresh();
    }
    Intent intent = new Intent();
    // Outside status detail the result carries reload=1. From status detail it carries the current
    // editor text under textEditor instead.
    if (!this.activity.fromStatusDetail)
    {
      intent.putExtra("reload", 1);
      this.activity.setResult(1, intent);
    }
    else
    {
      intent.putExtra("textEditor", this.activity.postEditText.getText().toString());
      this.activity.setResult(1, intent);
    }
    this.activity.finish();
  }
}
