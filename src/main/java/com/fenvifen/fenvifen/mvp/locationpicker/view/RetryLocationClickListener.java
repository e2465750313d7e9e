/*
 * Forwards a click on the retry-location button to the fragment, which hides the not-found view
 * and checks the selected location again.
 */
package com.fenvifen.fenvifen.mvp.locationpicker.view;

import android.view.View;

final class RetryLocationClickListener implements View.OnClickListener {
    private final PlaceListFragment fragment;

    RetryLocationClickListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onRetryLocationClick();
    }
}
