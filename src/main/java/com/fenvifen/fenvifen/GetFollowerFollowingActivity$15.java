/*
 * Debounces typing in the search field: each edit cancels the pending searchRunnable, then records
 * the time and schedules it again after searchDelayMs, so the search fires only once typing
 * pauses.
 */
package com.fenvifen.fenvifen;

import android.text.Editable;
import android.text.TextWatcher;

final class GetFollowerFollowingActivity$15 implements TextWatcher {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$15(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The loading indicator appears on every edit, before any search has run.
        this.activity.progressHelper.showLoading();
        this.activity.lastTypedAt = System.currentTimeMillis();
        this.activity.searchHandler.postDelayed(this.activity.searchRunnable, this.activity.searchDelayMs);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
