/*
 * Runnable that shows the title hint with two line breaks above the label, and drops the title and
 * category tooltips under the community and category buttons, 20 pixels to the right.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;

import com.fenvifen.fenvifen.R;

final class CreateSenggolanActivity$10 implements Runnable {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$10(CreateSenggolanActivity a) {
    this.a = a;
  }

  @Override public final void run() {
    a.titleInput.setHint("\n\n" + a.getString(R.string.title_label));
    a.titleHintView.setVisibility(View.VISIBLE);
    a.titleTooltip.showAsDropDown(a.communityButton, 20, 0);
    a.categoryTooltip.showAsDropDown(a.categoryButton, 20, 0);
  }
}
