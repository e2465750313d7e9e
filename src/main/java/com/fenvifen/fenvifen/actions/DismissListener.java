/*
 * Dialog button handler that only dismisses its dialog; the helper passed to the constructor is
 * ignored.
 */
package com.fenvifen.fenvifen.actions;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
  DismissListener(StreamFavoriteHelper owner) {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
