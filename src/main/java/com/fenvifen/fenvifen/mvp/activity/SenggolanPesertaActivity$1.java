/*
 * Click handler for the toolbar's navigation icon on the participant screen: each click finishes
 * the activity and returns to the previous screen.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.view.View;

final class SenggolanPesertaActivity$1 implements View.OnClickListener {
    private SenggolanPesertaActivity activity;

    SenggolanPesertaActivity$1(SenggolanPesertaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}
