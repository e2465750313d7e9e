/*
 * Click handler on the description text that opens DetailSenggolanActivity, passing a fixed
 * id_senggolan value in the intent.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.view.View;

final class SenggolanTertutupActivity$3 implements View.OnClickListener {
    private SenggolanTertutupActivity activity;

    SenggolanTertutupActivity$3(SenggolanTertutupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(this.activity, DetailSenggolanActivity.class);
        intent.putExtra("id_senggolan", 1387221);
        this.activity.startActivity(intent);
    }
}
