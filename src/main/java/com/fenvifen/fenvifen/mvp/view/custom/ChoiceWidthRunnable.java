/*
 * Sets a choice's progress bar to its percentage of the row width; showResult posts it to the
 * row's queue while widthApplied is still false.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;

final class ChoiceWidthRunnable implements Runnable{

    PollingChoiceView view;
    PojoSenggolanDetail.Pilihan choice;

    ChoiceWidthRunnable(PollingChoiceView view, PojoSenggolanDetail.Pilihan choice) {
        super();
        this.view = view;
        this.choice = choice;
    }

    @Override
    public void run() {
        // If the row has not been measured yet this width is 0, and the bar stays empty until
        // ChoiceLayoutListener applies the measured width.
        int width = view.views.container.getWidth();
        view.views.progressLayout.getLayoutParams().width = (int) (width * (((double) choice.mPercentage) / 100));
        view.views.progressLayout.requestLayout();
    }
}
