/*
 * Runnable that passes the editable and the owner watcher's start and count to updateLeftoverText,
 * reading those fields when it runs rather than when it is created.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.text.Editable;

final class CreateSenggolanActivity$2$1 implements Runnable {

  private CreateSenggolanActivity$2 owner;
  private Editable editable;

  CreateSenggolanActivity$2$1(CreateSenggolanActivity$2 owner, Editable editable) {
    this.owner = owner;
    this.editable = editable;
  }

  @Override public final void run() {
    owner.activity.updateLeftoverText(editable, owner.start, owner.count);
  }
}
