package com.fenvifen.fenvifen.editor.createsenggolan;

import android.view.View;
import android.view.ViewTreeObserver;

final class CreateSenggolanActivity$5 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CreateSenggolanActivity activity;
    private final View view;

    CreateSenggolanActivity$5(CreateSenggolanActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // A large gap between the root view and this view means the soft keyboard is shown
        int heightDiff = this.view.getRootView().getHeight() - this.view.getHeight();
        // getHeight returns raw pixels, so the 200 cutoff is not in dp and covers less physical
        // height on denser screens.
        this.activity.keyboardVisible = heightDiff > 200;
    }
}
