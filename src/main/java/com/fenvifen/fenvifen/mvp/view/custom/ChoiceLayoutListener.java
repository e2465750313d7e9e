/*
 * Sizes a choice's progress bar to its vote percentage once the row has a real width after layout,
 * then unregisters itself. It also sets widthApplied so that later showResult calls stop posting
 * ChoiceWidthRunnable.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

final class ChoiceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    PollingChoiceView view;
    PojoSenggolanDetail.Pilihan choice;

    ChoiceLayoutListener(PollingChoiceView view, PojoSenggolanDetail.Pilihan choice) {
        super();
        this.view = view;
        this.choice = choice;
    }


    @Override
    public void onGlobalLayout() {
        // While the row is missing or not visible the listener stays registered and tries again on
        // the next layout pass.
        if (view.views.container == null || view.views.container.getVisibility() != View.VISIBLE) {
            return;
        }
        view.widthApplied = true;
        int width = view.views.container.getWidth();
        // Example: a 400 px wide container at 35% gives a bar of 400 × 35 / 100 = 140 px.
        view.views.progressLayout.getLayoutParams().width = (int) (width * (((double) choice.mPercentage) / 100));
        view.views.progressLayout.requestLayout();
        view.views.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
