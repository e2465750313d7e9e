/*
 * Focus listener for the password field that scrolls the form to offset 150 at once, and again 300
 * ms later through ChooseRegisterActivity$13$1.
 */
package com.fenvifen.fenvifen.bangsa;

import android.view.View;

final class ChooseRegisterActivity$13 implements View.OnFocusChangeListener {
    final ChooseRegisterActivity activity;

    ChooseRegisterActivity$13(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, because hasFocus is not checked.
        activity.scrollView.setScrollY(150);
        activity.scrollView.postDelayed(new ChooseRegisterActivity$13$1(this), 300);
    }
}
