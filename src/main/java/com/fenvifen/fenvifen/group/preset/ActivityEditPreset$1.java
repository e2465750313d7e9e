/*
 * Callback that hides the main scroll view of the owning ActivityEditPreset when called, and does
 * nothing if that view has not been set yet.
 */
package com.fenvifen.fenvifen.group.preset;

import android.view.View;

import com.fenvifen.fenvifen.helpers.Callback2;

final class ActivityEditPreset$1 implements Callback2 {

    private ActivityEditPreset owner;

    ActivityEditPreset$1(ActivityEditPreset preset) {
        owner = preset;
    }

    @Override
    public final void call() {
        if (owner.scrollMain != null) {
            owner.scrollMain.setVisibility(View.GONE);
        }
    }
}
