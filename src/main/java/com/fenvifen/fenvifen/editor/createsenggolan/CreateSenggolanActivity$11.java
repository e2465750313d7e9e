/*
 * Runnable that hides the soft keyboard for the activity through AppUtils.hideKeyboard each time
 * it runs.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class CreateSenggolanActivity$11 implements Runnable {

  private CreateSenggolanActivity activity;

  CreateSenggolanActivity$11(CreateSenggolanActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    AppUtils.hideKeyboard(activity);
  }
}
