/*
 * The delayed search posted by the typing debounce; it searches only when no newer keystroke has
 * arrived.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class GetFollowerFollowingActivity$17 implements Runnable {
    private GetFollowerFollowingActivity activity;

    GetFollowerFollowingActivity$17(GetFollowerFollowingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Fires once the current time passes lastTypedAt plus searchDelayMs minus 500 ms, e.g. a
        // keystroke at 10000 with a 1000 ms delay allows a search after 10500; an empty field
        // searches "a".
        if (System.currentTimeMillis() > this.activity.lastTypedAt + this.activity.searchDelayMs - 500) {
            this.activity.searchMemberAPI(this.activity.searchInput.getText().toString().isEmpty() ? "a" : this.activity.searchInput.getText().toString());
            new StringBuilder("typingFinish ").append(this.activity.lastTypedAt);
            AppUtils.noopAlt();
            return;
        }
        new StringBuilder("else: ").append(this.activity.lastTypedAt);
        AppUtils.noopAlt();
    }
}
