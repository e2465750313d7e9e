/*
 * Text watcher that records the start and count of each edit and, after every change, queues
 * updateLeftoverText on the UI thread.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateSenggolanActivity$2 implements TextWatcher {

  int start;
  int count;
  final CreateSenggolanActivity activity;

  CreateSenggolanActivity$2(CreateSenggolanActivity activity) {
    this.activity = activity;
  }

  @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    this.start = start;
    this.count = count;
  }

  @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // This overwrites the values from beforeTextChanged, so count means inserted characters:
    // replacing 3 characters at index 2 with 5 leaves start 2 and count 5.
    this.start = start;
    this.count = count;
  }

  @Override public final void afterTextChanged(final Editable editable) {
    activity.runOnUiThread(new CreateSenggolanActivity$2$1(this, editable));
  }
}
