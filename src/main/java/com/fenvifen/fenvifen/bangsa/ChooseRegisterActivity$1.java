/*
 * Runnable posted by the username text watcher once typing pauses; when enough time has passed
 * since the last recorded edit, it asks the activity to check the current username with the
 * server.
 */
package com.fenvifen.fenvifen.bangsa;

import com.fenvifen.fenvifen.helpers.AppUtils;

final class ChooseRegisterActivity$1 implements Runnable {
    private ChooseRegisterActivity activity;

    ChooseRegisterActivity$1(ChooseRegisterActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        // With the default typingDelay of 500 the threshold is lastTypingTime itself: an edit at
        // 1000 ms and a run at 1500 ms gives 1500 > 1000. The 500 ms slack lets a slightly early
        // run still count.
        if (System.currentTimeMillis() > (activity.lastTypingTime + activity.typingDelay - 500)) {
            activity.checkUsername(activity.usernameInput.getText().toString());
            new StringBuilder("typingFinish ").append(activity.lastTypingTime);
            AppUtils.noopAlt();
        } else {
            new StringBuilder("else: ").append(activity.lastTypingTime);
            AppUtils.noopAlt();
        }
    }
}
