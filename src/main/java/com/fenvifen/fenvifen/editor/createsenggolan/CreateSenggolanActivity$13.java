/*
 * One-shot layout listener that waits until sectionOne exists and is visible. It then binds the
 * status type and label, may show the status tooltip, and unregisters itself. While sectionOne is
 * null or hidden it stays registered for the next layout pass.
 */
package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class CreateSenggolanActivity$13 implements ViewTreeObserver.OnGlobalLayoutListener {

  private CreateSenggolanActivity a;

  CreateSenggolanActivity$13(CreateSenggolanActivity a) {
    this.a = a;
  }

  @SuppressWarnings("deprecation") @Override public final void onGlobalLayout() {
    AppUtils.noop();
    if (a.sectionOne != null) {
      AppUtils.noop();
      if (a.sectionOne.getVisibility() == View.VISIBLE) {
        a.sectionOne.bindStatus(a.statusType, a.statusLabel);
        // With hintMode 1 the tooltip is never shown and with 2 it always is; otherwise it needs
        // isStatusSet and a status whose senggolanStatusType is 2.
        if (a.hintMode != 1 && (a.hintMode == 2
            || a.isStatusSet && a.senggolanDetail.senggolan.status != null
            && a.senggolanDetail.senggolan.status.senggolanStatusType == 2)) {
          a.sectionOne.showStatusTooltip(a.tooltipAnchor);
        }
        AppUtils.noop();
        a.sectionOne.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    }
  }
}
